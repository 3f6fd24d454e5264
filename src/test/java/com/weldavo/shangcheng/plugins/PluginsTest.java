/*
 * Drives each Cordova plugin that WebActivity hosts by calling execute with an action and JSON
 * arguments, then reads the reply from a Result whose result stays null until the plugin answers.
 * Permission prompts are answered by replaying the system's permission activity result to the
 * activity. Robolectric shadows replace the geocoder and the import SDK's start, so their replies
 * are fixed. Where the ID-card plugin needs a network licence, the tests step past it by calling
 * requestCameraPerm or onActivityResult directly. Network calls go to AppTest's mock server, and
 * the ID-card and liveness helpers are checked on their own JSON conversion.
 */
package com.weldavo.shangcheng.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.Settings;

import com.weldavo.shangcheng.AppTest;
import com.weldavo.shangcheng.R;
import com.weldavo.shangcheng.plugins.idcard.IDCard;
import com.weldavo.shangcheng.plugins.idcard.IDCardHelper;
import com.weldavo.shangcheng.plugins.meglive.MegLiveHelper;
import com.weldavo.shangcheng.ui.WebActivity;
import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PluginsTest extends AppTest {

    /**
     * OCR reply for a card front with no address field, which
     * helpersTurnRepliesIntoTheWebPagesJson relies on.
     */
    private static final String OCR = "{\"side\":\"front\",\"name\":\"张三\",\"id_card_number\":\"110101199003074514\","
            + "\"birthday\":{\"year\":\"1990\",\"month\":\"3\",\"day\":\"7\"}}";

    private static Result call(CordovaPlugin plugin, String action, String args) throws Exception {
        Result result = new Result();
        // execute returning true means the plugin took the action; the Result then collects
        // whatever it answers, at once or later.
        assertTrue(plugin.execute(action, new JSONArray(args), result));
        return result;
    }

    private static void grant(String permission) {
        // Grants the permission to the whole application, so the plugin's own permission check
        // sees it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    private static String requested(Activity activity) {
        // Returns the first name in the most recent permission request; enough for plugins that
        // ask for one permission.
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions[0];
    }

    /** The user's answer to the last permission request, handed back to the activity as the system does. */
    private static void answer(Activity activity, int... grants) {
        ShadowActivity.IntentForResult request;
        do {
            // Permission prompts are recorded as activities started for result; any other such
            // start is skipped until the one with the permission-request action.
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction()));
        // The reply pairs the names from the last request with the given codes in order; for
        // example, GRANTED, DENIED grants the camera and refuses storage.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants));
    }

    private static String toast() {
        // Null until a toast has been shown, so a wait on a toast's text keeps polling instead of
        // failing.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void idCardLicenceIsRefusedAndNothingStarts() throws Exception {
        WebActivity web = web();
        Result result = call(plugin(web, "IDCard"), "idcard", "[\"0\",\"0\"]");
        // The licence check fails here, so the plugin only toasts and never starts the scanner or
        // asks for permissions.
        waitFor(() -> "联网授权失败！请检查网络或找服务商".equals(toast()));
        assertNull(shadowOf(web).getNextStartedActivity());
        assertNull(shadowOf(web).getLastRequestedPermission());
        assertNull(result.result);
        // An unknown action is refused with false, which call() would assert against, so execute
        // is called directly.
        assertFalse(plugin(web, "IDCard").execute("scan", new JSONArray(), result));
    }

    @Test
    public void idCardScanStartsOnceCameraAndStorageAreGranted() throws Exception {
        WebActivity web = web();
        CordovaPlugin idCard = plugin(web, "IDCard");
        Result result = call(idCard, "idcard", "[\"1\",\"0\"]");
        // Behind the licence: what netWorkWarranty does once the licence is taken.
        java.lang.reflect.Method perm = IDCard.class.getDeclaredMethod("requestCameraPerm", int.class);
        perm.setAccessible(true);
        perm.invoke(idCard, 1);
        assertEquals("[android.permission.CAMERA, android.permission.WRITE_EXTERNAL_STORAGE]",
                java.util.Arrays.toString(shadowOf(web).getLastRequestedPermission().requestedPermissions));
        // With both granted, the scanner starts for result, and the page still has no answer until
        // the scan returns.
        answer(web, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        Intent scan = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals("com.megvii.idcardlib.IDCardScanActivity", scan.getComponent().getClassName());
        assertEquals(1, scan.getIntExtra("side", 0));
        assertTrue(scan.getBooleanExtra("isvertical", false));
        assertNull(result.result);

        perm.invoke(idCard, 1);
        // Refusing storage alone is enough for the permission error.
        answer(web, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertFalse(result.ok());
        assertEquals("获取权限失败", result.message());
    }

    /** Behind the licence: the scanner's result as IDCardScanActivity would give it. */
    private static Result scanned(WebActivity web) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CordovaPlugin idCard = plugin(web, "IDCard");
        Result result = call(idCard, "idcard", "[\"0\",\"1\"]");
        // A real PNG from the app's resources gives the upload valid image bytes for both the card
        // image and the portrait.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/guide2.png").toPath());
        // Delivers the scan the way onActivityResult receives it from the scanner, with side 0.
        idCard.onActivityResult(IDCard.ACTION_IDCARD, Activity.RESULT_OK,
                new Intent().putExtra("idcardImg", png).putExtra("side", 0).putExtra("portraitImg", png));
        return result;
    }

    @Test
    public void scannedIdCardIsPostedAndItsOcrAnswersTheWebPage() throws Exception {
        server.enqueue(new MockResponse().setBody(OCR));
        Result result = scanned(web());
        waitFor(() -> result.result != null);
        RecordedRequest post = server.takeRequest();
        assertEquals("/ocr", post.getPath());
        String body = post.getBody().readUtf8();
        // The scan is posted as multipart form data to /ocr, with an api_key field and an image
        // part.
        assertTrue(body.contains("name=\"api_key\"") && body.contains("YOUR_FACE_API_KEY") && body.contains("name=\"image\""));
        // The answer is a JSON string holding the image and, under data, the OCR reply already
        // converted by dealIDCardBean.
        JSONObject answer = new JSONObject(result.message());
        assertFalse(answer.getString("image").isEmpty());
        assertEquals(IDCardHelper.dealIDCardBean(OCR), answer.getString("data"));
    }

    @Test
    public void failedOcrPostToastsAndAnswersAnError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        Result result = scanned(web());
        waitFor(() -> result.result != null);
        // An HTTP 500 on the OCR post both toasts and answers the error with the same text.
        assertEquals("上传认证失败，请检查存储权限是否开启后重试", toast());
        assertFalse(result.ok());
        assertEquals("上传认证失败，请检查存储权限是否开启后重试", result.message());
    }

    @Test
    public void inBrowserOpensTheUrlAndAnswersOnReturn() throws Exception {
        WebActivity web = web();
        CordovaPlugin inBrowser = plugin(web, "InBrowser");
        Result result = call(inBrowser, "inBrowser", "[\"http://shop.test/item\"]");
        // The URL is opened with ACTION_VIEW; the page gets no answer until that activity returns.
        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://shop.test/item", view.getDataString());
        assertNull(result.result);
        // Any return, even RESULT_CANCELED with no data, answers success.
        shadowOf(web).receiveResult(view, Activity.RESULT_CANCELED, null);
        assertTrue(result.ok());

        // An empty URL starts nothing; close is not one of this plugin's actions.
        call(inBrowser, "inBrowser", "[\"\"]");
        assertNull(shadowOf(web).getNextStartedActivity());
        assertFalse(inBrowser.execute("close", new JSONArray(), new Result()));
    }

    /** Reverse geocoding as the device's Geocoder answers it. */
    @Implements(Geocoder.class)
    public static class AddressBook {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("深圳市");
            address.setSubLocality("南山区");
            address.setAddressLine(0, "广东省深圳市南山区科技园");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = AddressBook.class)
    public void locationAsksForItsPermissionThenAnswersTheFixOrAnError() throws Exception {
        WebActivity web = web();
        CordovaPlugin location = plugin(web, "Location");
        // Without the permission, the plugin requests fine location and holds its answer.
        Result none = call(location, "location", "[]");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, requested(web));
        assertNull(none.result);

        // The grant is recorded on the application before the answer is replayed, so the plugin's
        // own check passes too.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        answer(web, PackageManager.PERMISSION_GRANTED);
        // Permission alone is not enough: with no last known location, the answer is the location
        // error.
        waitFor(() -> none.result != null);
        assertFalse(none.ok());
        assertEquals("定位失败", none.message());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) web.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // With a last known GPS location set, the next call answers 22.54 and 113.95 as strings,
        // plus the shadow's address parts under provinces, citys, districts and detailAddress.
        Result found = call(location, "location", "[]");
        waitFor(() -> found.result != null);
        assertTrue(found.ok());
        JSONObject bean = new JSONObject(found.message());
        assertEquals("22.54", bean.getString("latitudes"));
        assertEquals("113.95", bean.getString("longitudes"));
        assertEquals("广东省", bean.getString("provinces"));
        assertEquals("深圳市", bean.getString("citys"));
        assertEquals("南山区", bean.getString("districts"));
        assertEquals("广东省深圳市南山区科技园", bean.getString("detailAddress"));
    }

    @Test
    public void moxieAnswersTheImportAndItsErrors() throws Exception {
        WebActivity web = web();
        // Arguments are task type and user id; the first import answers success with its task type
        // and shows a toast.
        Result result = call(plugin(web, "MoXieAuth"), "moxie", "[\"taobao\",\"u1\"]");
        waitFor(() -> result.result != null);
        assertTrue(result.ok());
        assertEquals("taobao", new JSONObject(result.message()).getString("taskType"));
        assertEquals("淘宝导入成功", toast());

        // The second task type answers an error whose JSON has error_code 1 and shows an error
        // view on the page.
        Result error = call(plugin(web, "MoXieAuth"), "moxie", "[\"weibo\",\"u1\"]");
        waitFor(() -> error.result != null);
        assertFalse(error.ok());
        assertEquals(1, new JSONObject(error.message()).getInt("error_code"));
        // Clicking the error view removes it from the layout.
        web.findViewById(R.id.error_tv).performClick();
        assertNull(web.findViewById(R.id.error_tv));
        try {
            // Leaving out the user id makes execute throw JSONException instead of answering.
            call(plugin(web, "MoXieAuth"), "moxie", "[\"taobao\"]");
            fail();
        } catch (JSONException expected) {
        }
    }

    /** The import service answering that the import failed (code 0). */
    @Implements(MoxieSDK.class)
    public static class FailedImport {
        @Implementation
        protected void start(Activity activity, MxParam param, MoxieCallBack callBack) throws Exception {
            java.lang.reflect.Constructor<MoxieContext> context = MoxieContext.class.getDeclaredConstructor(Activity.class);
            java.lang.reflect.Constructor<MoxieCallBackData> data = MoxieCallBackData.class.getDeclaredConstructor(
                    int.class, String.class, String.class, boolean.class, String.class);
            context.setAccessible(true);
            data.setAccessible(true);
            callBack.callback(context.newInstance(activity), data.newInstance(0, param.getFunction(), param.getUserId(), false, null));
        }
    }

    /**
     * instrumentedPackages makes Robolectric instrument classes in that package, which lets this
     * shadow apply to the SDK class.
     */
    @Test
    @Config(shadows = FailedImport.class, instrumentedPackages = "com.moxie.client.manager")
    public void moxieFailedImportAnswersAnError() throws Exception {
        Result result = call(plugin(web(), "MoXieAuth"), "moxie", "[\"jingdong\",\"u1\"]");
        // The answer is already there when execute returns, so no wait is needed.
        assertFalse(result.ok());
        assertEquals("导入失败", result.message());
    }

    @Test
    public void shareHandsTheLinkToTheShareSheet() throws Exception {
        WebActivity web = web();
        Result result = call(plugin(web, "Share"), "share", "[\"标题\",\"内容\",\"http://shop.test/item\"]");
        Intent chooser = shadowOf(web).getNextStartedActivity();
        // The share goes through a chooser, and the SEND intent inside it carries the link in its
        // text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://shop.test/item"));
        assertEquals("分享成功", result.message());

        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the same share now answers the failure message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Result failed = call(plugin(web, "Share"), "share", "[\"标题\",\"内容\",\"http://shop.test/item\"]");
        assertFalse(failed.ok());
        assertEquals("分享失败", failed.message());
    }

    @Test
    public void tongdunAnswersTheBlackBox() throws Exception {
        WebActivity web = web();
        Result result = call(plugin(web, "Tongdun"), "tongdun", "[]");
        assertTrue(result.ok());
        // The answer is exactly what FMAgent.onEvent gives for the same activity.
        assertEquals(cn.tongdun.android.shell.FMAgent.onEvent(web), result.message());
    }

    @Test
    public void equipmentAsksForPhoneStateThenAnswersTheDevice() throws Exception {
        WebActivity web = web();
        Result refused = call(plugin(web, "Equipment"), "equipment", "[]");
        assertEquals(Manifest.permission.READ_PHONE_STATE, requested(web));
        assertNull(refused.result);
        // Refusal answers the permission error.
        answer(web, PackageManager.PERMISSION_DENIED);
        assertEquals("获取权限失败", refused.message());

        // ANDROID_ID is set before the call so that it can be checked as deviceId.
        Settings.Secure.putString(web.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Result result = call(plugin(web, "Equipment"), "equipment", "[]");
        grant(Manifest.permission.READ_PHONE_STATE);
        answer(web, PackageManager.PERMISSION_GRANTED);
        // A third call, made with the permission already held, must answer the same JSON as the
        // call that waited for the grant.
        assertEquals(result.message(), call(plugin(web, "Equipment"), "equipment", "[]").message());
        JSONObject device = new JSONObject(result.message());
        assertEquals("a1b2c3", device.getString("deviceId"));
        assertEquals(android.os.Build.MODEL, device.getString("model"));
        assertEquals("1.0.0", device.getString("appVersion"));
    }

    @Test
    public void helpersTurnRepliesIntoTheWebPagesJson() throws Exception {
        JSONObject card = new JSONObject(IDCardHelper.dealIDCardBean(OCR));
        // Year 1990, month 3 and day 7 are joined as 1990年3月7日, and fields missing from the OCR
        // reply, such as the address, are left out.
        assertEquals("1990年3月7日", card.getString("xh_birthday"));
        assertEquals("张三", card.getString("xh_name"));
        assertFalse(card.has("xh_address"));

        JSONObject face = new JSONObject(MegLiveHelper.dealMegLiveBean("{\"result_faceid\":{\"confidence\":\"80.1\","
                + "\"thresholds\":{\"1e-3\":\"62.1\",\"1e-6\":\"79.9\"}},\"request_id\":\"r1\"}"));
        JSONObject faceId = face.getJSONObject("xh_result_faceid");
        // Threshold keys 1e-3 and 1e-6 map to thOfThree and thOfSix; with no 1e-4 key, there is no
        // thOfFour.
        assertEquals("62.1", faceId.getString("thOfThree"));
        assertEquals("79.9", faceId.getString("thOfSix"));
        assertFalse(faceId.has("thOfFour"));
        assertEquals("r1", face.getString("xh_request_id"));

        // Empty, null and malformed text, and a result_faceid that is a string instead of an
        // object, all give an empty string instead of an exception.
        for (String broken : new String[] {"", null, "{not json", "{\"result_faceid\":\"[1]\"}"}) {
            assertEquals("", MegLiveHelper.dealMegLiveBean(broken));
        }
        assertEquals("", IDCardHelper.dealIDCardBean("{broken"));
    }
}
