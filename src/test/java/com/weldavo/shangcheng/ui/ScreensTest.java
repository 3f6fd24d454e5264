/*
 * Robolectric tests of the splash, guide, web and no-network screens. The splash's ad request and
 * image are answered by the mock web server `server` with queued responses. Each test checks which
 * screen is started next through the activity's shadow. `splashWithAd` builds and shows a splash
 * once its ad work is done, and `splashShowingAd` adds the checks that an ad is on screen. `next`
 * reads the started screen and `swipe` sends a bare touch gesture.
 */
package com.weldavo.shangcheng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.weldavo.shangcheng.AppTest;
import com.weldavo.shangcheng.R;
import com.weldavo.shangcheng.common.Constants;
import com.weldavo.shangcheng.utils.CacheUtil;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends AppTest {

    private String ad(String urls) {
        String host = server.url("/").toString().replaceAll("/$", "");
        return "{\"errNum\":0,\"retData\":{\"host\":\"" + host + "\",\"url\":" + urls + "}}";
    }

    /**
     * Creates the splash and lets its ad request be answered, and the ad image loaded or given up,
     * before the splash is drawn; then draws it. Robolectric runs a view animation to its end as
     * soon as the main looper idles, so the looper runs only one task at a time until then.
     */
    private SplashActivity splashWithAd(MockResponse... answers) throws Exception {
        for (MockResponse answer : answers) {
            server.enqueue(answer);
        }
        // Taken before create so the check at the end can require that idling moved the clock at
        // least 3000 ms past creation.
        long created = SystemClock.uptimeMillis();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        // The splash's private field "task" is read by reflection, so renaming that field throws
        // NoSuchFieldException here.
        java.lang.reflect.Field field = SplashActivity.class.getDeclaredField("task");
        field.setAccessible(true);
        AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) field.get(splash);
        // Blocks until the splash's first request, the ad request, has reached the server.
        server.takeRequest();
        // Only a second answer, the image, gives a task to wait for. Main-looper tasks run singly
        // while the task is PENDING, sleeping 10 ms when the looper is idle. The assertion fails
        // after 500 passes.
        for (int i = 0; answers.length > 1 && task.getStatus() == AsyncTask.Status.PENDING; i++) {
            assertTrue(i < 500);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        if (answers.length > 1) {
            // Throws TimeoutException if the task has not ended within 10 s.
            task.get(10, TimeUnit.SECONDS);
        }
        controller.start().postCreate(null).resume().visible();
        // Runs every queued main-looper task, including the splash animation to its end.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SystemClock.uptimeMillis() - created >= 3000);
        return splash;
    }

    private SplashActivity splashShowingAd() throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // folder.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/guide1.png").toPath());
        SplashActivity splash = splashWithAd(new MockResponse().setBody(ad("[{\"activity_img_url\":\"ad.png\"}]")),
                new MockResponse().setBody(new Buffer().write(png)));
        assertTrue(splash.isFinishLoadingAD);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_rl_dynamic_image).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_ll_jump).getVisibility());
        return splash;
    }

    /**
     * `getNextStartedActivity` removes the intent it returns, so a second call gives null unless
     * another screen was started. The tests use this to prove a screen opens only once. The result
     * is the short class name, e.g. ".ui.GuideActivity".
     */
    private static String next(Activity activity) {
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void adThatCantBeHadGoesOnAfterTheSplash() throws Exception {
        // Three ways the ad can't be had: errNum 1, retData without a url, and an image answer of
        // 404. In each, the skip row stays hidden and the guide is still opened.
        MockResponse[][] cases = {
                {new MockResponse().setBody("{\"errNum\":1,\"retMsg\":\"failed\"}")},
                {new MockResponse().setBody("{\"errNum\":0,\"retData\":{\"host\":\"h\"}}")},
                {new MockResponse().setBody(ad("[{\"activity_img_url\":\"ad.png\"}]")), new MockResponse().setResponseCode(404)},
        };
        for (MockResponse[] answers : cases) {
            SplashActivity splash = splashWithAd(answers);
            assertFalse(splash.isFinishLoadingAD);
            assertEquals(View.GONE, splash.findViewById(R.id.splash_ll_jump).getVisibility());
            assertEquals(".ui.GuideActivity", next(splash));
        }
    }

    @Test
    public void adCountsDownThenOpensTheNextScreenOnce() throws Exception {
        SplashActivity splash = splashShowingAd();
        TextView time = splash.findViewById(R.id.splash_tv_time);
        List<String> shown = new ArrayList<>();
        // Five steps of 1000 ms, with no screen started before each step. The text read after each
        // step must go 4s, 3s, 2s, 1s, 0s, and only then is the guide started.
        for (int i = 0; i < 5; i++) {
            assertNull(next(splash));
            clock(1000);
            shown.add(time.getText().toString());
        }
        assertEquals("[4s, 3s, 2s, 1s, 0s]", shown.toString());
        assertEquals(".ui.GuideActivity", next(splash));
        // Another 5000 ms must not start the guide a second time.
        clock(5000);
        assertNull(next(splash));
    }

    @Test
    public void skipOpensTheNextScreenAtOnceAndBackHoldsIt() throws Exception {
        SplashActivity splash = splashShowingAd();
        splash.findViewById(R.id.splash_btn_skip).performClick();
        assertEquals(".ui.GuideActivity", next(splash));
        // After a skip, letting the countdown's time pass starts nothing more.
        clock(6000);
        assertNull(next(splash));

        // The second splash runs with "fist_start" stored false. Back during its ad lets the
        // countdown reach 0s but starts no screen.
        CacheUtil.putBoolean(splash, "fist_start", false);
        splash = splashShowingAd();
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        clock(6000);
        assertEquals("0s", ((TextView) splash.findViewById(R.id.splash_tv_time)).getText().toString());
        assertNull(next(splash));
    }

    /**
     * Sends only DOWN at fromX and UP at toX 100 ms later, both at y 100, with no MOVE events
     * between them.
     */
    private static void swipe(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void guideShowsEnterOnlyOnItsLastPageAndEnterOpensTheWebPage() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide_bg);
        View enter = guide.findViewById(R.id.btn_guide_enter);
        // Three pages; enter is shown only on the last one, index 2.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        // Read with default true, so this fails unless enter wrote false.
        assertFalse(CacheUtil.getBoolean(guide, "fist_start", true));
        assertEquals(".ui.WebActivity", next(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void onlyALeftSwipeOnTheLastGuidePageLeavesIt() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide_bg);
        // Jumps without scrolling. A left swipe (300 to 120) on page 1 and a right swipe on page 2
        // must not leave the guide. The page is set again because a swipe may move the pager.
        pager.setCurrentItem(1, false);
        swipe(pager, 300, 120);
        pager.setCurrentItem(2, false);
        swipe(pager, 120, 300);
        assertNull(next(guide));
        assertTrue(CacheUtil.getBoolean(guide, "fist_start", true));
        pager.setCurrentItem(2, false);
        swipe(pager, 300, 120);
        assertFalse(CacheUtil.getBoolean(guide, "fist_start", true));
        assertEquals(".ui.WebActivity", next(guide));
    }

    @Test
    public void longPressOnEnterSetsTheWebAddressAndDoesNotEnter() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.vp_guide_bg)).setCurrentItem(2);
        View enter = guide.findViewById(R.id.btn_guide_enter);
        // Enter is held for 1000 ms of clock time before UP, long enough for a long press to fire
        // instead of a click.
        long now = SystemClock.uptimeMillis();
        enter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        clock(1000);
        enter.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs the posted tasks so the long press's dialog is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next(guide));
        assertFalse(guide.isFinishing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mid_et_inputCocahCost)).setText("shop.test:8080");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("http://shop.test:8080/app/MyApp/index.html", Constants.WEB_URL);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void webPageLoadsWebUrlAndALoadErrorOpensTheNoNetworkPage() throws Exception {
        WebActivity web = web();
        WebView view = (WebView) appView(web).getView();
        // The page's WebView must have loaded exactly WEB_URL.
        assertEquals(Constants.WEB_URL, shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Feeds the client a page start and then a host-lookup error for the same URL, as a failed
        // load would.
        client.onPageStarted(view, Constants.WEB_URL, null);
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", Constants.WEB_URL);
        assertEquals(".ui.NonetworkActivity", next(web));
        assertTrue(web.isFinishing());
    }

    @Test
    public void noNetworkCloseAndBackFinishAndExit() {
        // While this test runs, the manager makes System.exit throw SecurityException with "exit
        // <status>" instead of ending the JVM. Its empty checkPermission allows every other
        // action, including putting the old manager back in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            NonetworkActivity page = Robolectric.buildActivity(NonetworkActivity.class).setup().get();
            try {
                page.findViewById(R.id.nonetwork_close).performClick();
                fail();
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
            assertTrue(page.isFinishing());
            page = Robolectric.buildActivity(NonetworkActivity.class).setup().get();
            // A key other than back returns false and neither exits nor finishes the screen.
            assertFalse(page.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
            try {
                page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                fail();
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
            assertTrue(page.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
