/*
 * Exercises the face-verification flow, from the app's CloudFace entry through the SDK's login to
 * its verification screens, against the mock server that AppTest supplies. Private fields and
 * methods of the WbCloudFaceVerifySdk instance are written and invoked by reflection so that the
 * login can run past the licence step. login() prepares that state and triggers startLogin, and
 * verify() builds on it to open FaceVerifyActivity, hand it a camera photo and move past the
 * record page. Every listener writes a short line into one shared list, so each test checks the
 * order and content of callbacks by comparing that list's toString.
 */
package com.weldavo.shangcheng.cloudface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.weldavo.shangcheng.AppTest;
import com.webank.normal.net.Api;
import com.webank.wbcloudfaceverify2.R;
import com.webank.wbcloudfaceverify2.Request.Param;
import com.webank.wbcloudfaceverify2.tools.IdentifyCardValidate;
import com.webank.wbcloudfaceverify2.tools.WbCloudFaceVerifySdk;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyActivity;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyStatus;
import com.webank.wbcloudfaceverify2.ui.b.FaceRecordFragment;
import com.webank.wbcloudfaceverify2.ui.b.UploadVideoFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class FaceVerifyTest extends AppTest {
    /**
     * validate_effective returns this number unchanged, which is how idCheckRules tells a valid
     * one; other tests change one character of it to get a failure.
     */
    private static final String ID = "44030519900101123X";

    /**
     * Log shared by all three listeners; each entry is a short tag plus the values a test checks,
     * so assertions compare a bracketed, comma-separated list.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Target of every reflective set() and run() call in this class.
     */
    private final WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
    /**
     * Activity that login() stores as the SDK's context; verify() reads the activity the SDK
     * starts from it, and the GPS test passes it to buildDeviceInfo.
     */
    private android.app.Activity caller;

    private final CloudFace.OnCloudFaceListener listener = new CloudFace.OnCloudFaceListener() {
        @Override
        public void onFailure(String msg) {
            heard.add("failure " + msg);
        }

        @Override
        public void onPreJump() {
            heard.add("preJump");
        }

        @Override
        public void onSuccess(String faceCode, String faceMsg) {
            heard.add("success " + faceCode);
        }
    };

    /**
     * Installed as the SDK's loginListener by login(); failures log both code and message, so each
     * failure path can be told apart by its code.
     */
    private final WbCloudFaceVerifySdk.FaceVerifyLoginListener login = new WbCloudFaceVerifySdk.FaceVerifyLoginListener() {
        @Override
        public void onLoginSuccess() {
            heard.add("login");
        }

        @Override
        public void onLoginFailed(String code, String msg) {
            heard.add("login failed " + code + " " + msg);
        }
    };

    /**
     * Result listener for startActivityForSecurity; it logs only the result code and face code, so
     * a missing face code shows as the text null, as in finish 10000 null.
     */
    private final WbCloudFaceVerifySdk.FaceVerifyResultForSecureListener finish = (code, showGuide, faceCode, faceMsg, sign, video) ->
            heard.add("finish " + code + " " + faceCode);

    /**
     * getDeclaredField finds only fields declared on WbCloudFaceVerifySdk itself, so an inherited
     * or misspelled name throws NoSuchFieldException and fails the test.
     */
    private void set(String field, Object value) throws Exception {
        Field f = WbCloudFaceVerifySdk.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(sdk, value);
    }

    /**
     * Calls a private no-argument method; an exception thrown inside it reaches the test wrapped
     * in InvocationTargetException.
     */
    private void run(String method) throws Exception {
        Method m = WbCloudFaceVerifySdk.class.getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(sdk);
    }

    /**
     * Behind the licence: the values that init stores when the licence check lets it through,
     * then the login it starts, against the server on this machine.
     */
    private void login(MockResponse answer) throws Exception {
        caller = web();
        // Param is static state outside the SDK instance, filled with the same app id, order
        // number, name and ID as the InputData set below.
        Param.setAppId("app1");
        Param.setVersion("1.0.0");
        Param.setClinetIp("127.0.0.1");
        Param.setOrderNo("order1");
        Param.setName("张三");
        Param.setIdType("01");
        Param.setIdNo(ID);
        Param.setDeviceInfo("di=1");
        set("context", caller);
        set("inputData", new WbCloudFaceVerifySdk.InputData("张三", "01", ID, "order1", "127.0.0.1", "gps", "app1",
                "1.0.0", "n1", "u1", "sign1", true, FaceVerifyStatus.Mode.MIDDLE, "licence"));
        set("loginListener", login);
        set("showSuccessPage", true);
        set("showFailPage", true);
        // Points every API address at the mock server, so the login request and the compare
        // address built after it both land there.
        Api.setBaseUrl(server.url("/").toString());
        server.enqueue(answer);
        // Counting first makes the wait end on this login's own callback, which matters when a
        // test calls login() several times without clearing the list.
        int before = heard.size();
        run("startLogin");
        waitFor(() -> heard.size() > before);
    }

    @Test
    public void excuteChecksNameAndIdThenTheSdkRefusesTheLicence() {
        CloudFace cloudFace = new CloudFace(RuntimeEnvironment.getApplication());
        // The calls in turn have an empty name, an empty ID, an ID differing from ID only in its
        // last character, and ID with its final letter lowercased; the last one gets a
        // parameter-error message instead of the app's own ID message.
        cloudFace.excute("", ID, "s", "n", "u", listener);
        cloudFace.excute("张三", "", "s", "n", "u", listener);
        cloudFace.excute("张三", "440305199001011230", "s", "n", "u", listener);
        cloudFace.excute("张三", ID.toLowerCase(), "s", "n", "u", listener);
        assertEquals("[failure 用户姓名不能为空, failure 用户证件号不能为空, failure 用户证件号错误, failure 传入参数有误！]",
                heard.toString());
        // None of the four reaches the server, so every refusal happens before any login request.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void loginRegistersTheCompareAddresses() throws Exception {
        login(new MockResponse().setBody("{\"code\":\"0\",\"csrfToken\":\"tok\",\"bizSeqNo\":\"b1\",\"result\":{\"activeType\":\"1\"}}"));
        assertEquals("[login]", heard.toString());
        RecordedRequest request = server.takeRequest();
        // The query carries app id, version, nonce, user id and sign, in that order, taken from
        // the InputData values app1, 1.0.0, n1, u1 and sign1.
        assertEquals("/api/idap/v2/ssoLogin?app_id=app1&version=1.0.0&nonce=n1&user_id=u1&sign=sign1", request.getPath());
        assertEquals("middle", new JSONObject(request.getBody().readUtf8()).getString("compareType"));
        // After login, the mid-mode compare key resolves against the base URL set in login(),
        // giving the server's /api/middle/facecompare.
        assertEquals(server.url("/api/middle/facecompare").toString(), Api.getApi(WbCloudFaceVerifySdk.API_FACE_COMPARE_MID_MODE));
        // bizSeqNo from the answer is kept in Param, and result.activeType becomes the SDK's
        // activity types.
        assertEquals("b1", Param.getBizeSeqNo());
        assertEquals("1", sdk.getActivityTypes());
    }

    @Test
    public void missingSignatureOrGpsStopsTheLoginWithItsFailure() throws Exception {
        // A first, good login only sets up the state; its request is taken and its log line
        // cleared, so the assertions below see nothing else.
        login(new MockResponse().setBody("{\"code\":\"0\",\"csrfToken\":\"tok\",\"bizSeqNo\":\"b1\"}"));
        server.takeRequest();
        heard.clear();
        set("inputData", new WbCloudFaceVerifySdk.InputData("张三", "01", ID, "order1", "127.0.0.1", "", "app1",
                "1.0.0", "", "u1", "sign1", true, FaceVerifyStatus.Mode.MIDDLE, "licence"));
        run("startLogin");
        Method deviceInfo = WbCloudFaceVerifySdk.class.getDeclaredMethod("buildDeviceInfo", android.content.Context.class);
        deviceInfo.setAccessible(true);
        assertEquals(false, deviceInfo.invoke(sdk, caller));
        // Waiting half a second and getting null shows that neither call sent a request.
        assertNull(server.takeRequest(500, java.util.concurrent.TimeUnit.MILLISECONDS));
        // The failures reach the list only once the main looper runs what the calls queued: the
        // nonce failure, then the gps one, both with code -20000.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[login failed -20000 传入openApiNonce为空, login failed -20000 传入gps信息为空]", heard.toString());
    }

    @Test
    public void loginReportsOtherAnswersWithTheirCodes() throws Exception {
        // Three logins in a row, each waiting for its own line: a server error code is passed
        // through with its msg, code 0 without csrfToken gives -10000, and HTTP 500 gives -30000
        // with the status in the message.
        login(new MockResponse().setBody("{\"code\":\"66660004\",\"msg\":\"sign error\"}"));
        login(new MockResponse().setBody("{\"code\":\"0\"}"));
        login(new MockResponse().setResponseCode(500));
        assertEquals("[login failed 66660004 sign error, login failed -10000 csrfToken is null!, login failed -30000 HTTP 500]",
                heard.toString());
    }

    /** Logged in, the verification screens start on the record page, whose photo the test takes. */
    private FaceVerifyActivity verify(MockResponse compare) throws Exception {
        login(new MockResponse().setBody("{\"code\":\"0\",\"csrfToken\":\"tok\",\"bizSeqNo\":\"b1\"}"));
        // The two queued answers serve, in this order, the request that supplies activeType 2 and
        // then the face compare.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"result\":{\"activeType\":\"2\"}}"));
        server.enqueue(compare);
        // Clearing the activity types means the wait below can only end on the 2 from the second
        // answer.
        sdk.setActivityTypes(null);
        sdk.startActivityForSecurity(finish);
        // Robolectric records the started intent instead of launching it, so the activity is built
        // from that intent by hand.
        Intent start = shadowOf(caller).getNextStartedActivity();
        FaceVerifyActivity activity = (FaceVerifyActivity) Robolectric.buildActivity(FaceVerifyActivity.class, start).setup().get();
        assertTrue(page(activity) instanceof FaceRecordFragment);
        waitFor(() -> "2".equals(sdk.getActivityTypes()));
        Intent camera;
        // Other activities may be started for result before the camera; each one is skipped until
        // the image capture intent appears.
        do {
            camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        // Hands back an 8x8 bitmap in the data extra, the way a thumbnail capture returns it,
        // which lets the record page move on.
        shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitFor(() -> !(page(activity) instanceof FaceRecordFragment));
        return activity;
    }

    private static Fragment page(FaceVerifyActivity activity) {
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static String text(FaceVerifyActivity activity, int id) {
        View root = page(activity) == null ? null : page(activity).getView();
        TextView view = root == null ? null : (TextView) root.findViewById(id);
        // Null when there is no page, no view with that id, or the view is hidden, so a test can
        // wait on a button simply becoming visible.
        return view != null && view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void matchingFaceShowsSuccessAndCompleteReportsIt() throws Exception {
        FaceVerifyActivity activity = verify(new MockResponse().setBody(
                "{\"code\":\"0\",\"result\":{\"faceCode\":\"1\",\"faceMsg\":\"ok\",\"sign\":\"s1\"}}"));
        // faceCode 1 is the success answer: the page shows the success tip and a complete button.
        waitFor(() -> text(activity, R.id.complete_button) != null);
        assertEquals("验证成功", text(activity, R.id.tip_type));
        // The first two requests are the login and the activeType request; the third must be the
        // compare.
        server.takeRequest();
        server.takeRequest();
        assertTrue(server.takeRequest().getPath().startsWith("/api/middle/facecompare"));
        heard.clear();
        page(activity).getView().findViewById(R.id.complete_button).performClick();
        assertEquals("[finish 0 1]", heard.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedCompareShowsItsReasonsAndRetryGoesBackToTheRecordPage() throws Exception {
        // faceMsg splits on semicolons into three reasons, and the text after the third semicolon
        // is appended to the third reason without a separator, giving 光线太暗, 请正对屏幕 and 请勿遮挡重试;
        // retry 1 shows the retry button.
        FaceVerifyActivity activity = verify(new MockResponse().setBody(
                "{\"code\":\"0\",\"result\":{\"faceCode\":\"2\",\"faceMsg\":\"光线太暗;请正对屏幕;请勿遮挡;重试\",\"retry\":\"1\"}}"));
        waitFor(() -> text(activity, R.id.exit_button) != null);
        assertEquals("验证失败", text(activity, R.id.tip_type));
        assertEquals("光线太暗|请正对屏幕|请勿遮挡重试", text(activity, R.id.reason) + "|" + text(activity, R.id.reason2)
                + "|" + text(activity, R.id.reason3));
        page(activity).getView().findViewById(R.id.retry_button).performClick();
        // The idle lets the fragment switch finish before the page is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page(activity) instanceof FaceRecordFragment);
    }

    @Test
    public void resultPageWithoutRetryAndItsOtherReasons() throws Exception {
        // An HTTP 500 on the compare shows the network-failure reason.
        FaceVerifyActivity activity = verify(new MockResponse().setResponseCode(500));
        waitFor(() -> text(activity, R.id.exit_button) != null);
        assertEquals("网络请求失败，请稍后重试", text(activity, R.id.reason));

        // Bundle given straight to switchFragment, with faceMsg, isRetry as a string and errorCode
        // as an int.
        Bundle single = new Bundle();
        single.putString("faceMsg", "光线太暗");
        single.putString("isRetry", "0");
        single.putInt("errorCode", 10000);
        activity.switchFragment(FaceVerifyActivity.Page.FaceResultFragment, single);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A message without semicolons fills only the first reason, and the second stays hidden.
        assertEquals("光线太暗", text(activity, R.id.reason));
        assertEquals(null, text(activity, R.id.reason2));
        // With no bundle, the page falls back to the failure tip, a default reason and a visible
        // retry button.
        activity.switchFragment(FaceVerifyActivity.Page.FaceResultFragment, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("验证失败|未返回失败原因|重试", text(activity, R.id.tip_type) + "|" + text(activity, R.id.reason)
                + "|" + text(activity, R.id.retry_button));
        activity.switchFragment(FaceVerifyActivity.Page.FaceResultFragment, single);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, text(activity, R.id.retry_button));
        assertEquals("退出验证", text(activity, R.id.exit_button));
        heard.clear();
        // Exit reports the bundle's errorCode 10000 with no face code, then finishes the activity.
        page(activity).getView().findViewById(R.id.exit_button).performClick();
        assertEquals("[finish 10000 null]", heard.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDuringUploadAsksToGiveUpAndConfirmReportsIt() throws Exception {
        FaceVerifyActivity activity = verify(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        server.takeRequest();
        server.takeRequest();
        // The compare never gets an answer, so the screen stays on the upload page; the wait of up
        // to ten seconds confirms that the upload is in flight.
        assertTrue(server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS).getPath().startsWith("/api/middle/facecompare"));
        assertTrue(page(activity) instanceof UploadVideoFragment);
        View upload = page(activity).getView();
        upload.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel only closes the dialog; the second back press and confirm report code 23000.
        dialog.findViewById(R.id.wbcf_dialog_cancel).performClick();
        assertTrue(!dialog.isShowing() && !activity.isFinishing());

        upload.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        heard.clear();
        ShadowDialog.getLatestDialog().findViewById(R.id.wbcf_dialog_confirm).performClick();
        assertEquals("[finish 23000 null]", heard.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void idCheckRules() {
        new IdentifyCardValidate();
        assertEquals(ID, IdentifyCardValidate.validate_effective(ID));
        assertEquals("440305900101123", IdentifyCardValidate.validate_effective("440305900101123"));
        // Among these are a 16-character number, a lowercase final x, a letter among the digits,
        // and ID with a different last digit; each must come back changed.
        String[] wrong = {"4403051990010112", "44030519900101123x", "4403051990A101123X", "990305199001011236",
                "440305199002301238", "44030520991231123X", "440305199001011230", "440305901301123"};
        for (String id : wrong) {
            assertTrue(id, !IdentifyCardValidate.validate_effective(id).equals(id));
        }
    }
}
