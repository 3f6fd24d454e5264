package com.weldavo.shangcheng;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.weldavo.shangcheng.common.Constants;
import com.weldavo.shangcheng.ui.WebActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockWebServer;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Test helpers: a server on this machine that every address of Constants points at, the main
 * looper's clock, and the activities and plugins as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // Constants are read at each use, so these addresses must be set before any activity is
        // built.
        Constants.ADVERTISING_URL = server.url("/ad").toString();
        Constants.ID_CARD_URL = server.url("/ocr").toString();
        Constants.WEB_URL = server.url("/app/MyApp/index.html").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper, letting worker threads answer, until done is true (10 s at most). */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // 500 rounds of 20 ms give about 10 s. idle runs posted tasks such as HttpRequest
        // deliveries, and the sleep lets OkHttp's worker threads answer.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check after the loop fails with "timed out" if done is still false.
        assertTrue("timed out", done.call());
    }

    /** Moves the main looper's clock on by ms. */
    protected static void clock(long ms) {
        // idleFor runs every task that falls due within the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The activity that from started, created and shown as the system would, or null. */
    protected static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the list, so each call sees the next started
        // activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // The intent must name its component, or getComponent returns null.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static WebActivity web() {
        return Robolectric.buildActivity(WebActivity.class).setup().get();
    }

    protected static CordovaWebView appView(CordovaActivity activity) throws Exception {
        // appView is a protected field of CordovaActivity, so it is read by reflection.
        java.lang.reflect.Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        return (CordovaWebView) appView.get(activity);
    }

    /** The plugin that Cordova's plugin manager gives the web page under name. */
    protected static CordovaPlugin plugin(CordovaActivity activity, String name) throws Exception {
        return appView(activity).getPluginManager().getPlugin(name);
    }

    /** A callback that keeps what the plugin answers the web page. */
    protected static class Result extends CallbackContext {
        /**
         * The field is volatile because a plugin may answer from a worker thread while waitFor
         * polls on the test thread.
         */
        public volatile PluginResult result;

        public Result() {
            // The web view is null because sendPluginResult is overridden and nothing is sent on.
            super("test", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            result = pluginResult;
        }

        public boolean ok() {
            // getStatus returns an int, so it is compared with the ordinal. Calling ok before any
            // answer throws NullPointerException.
            return result.getStatus() == PluginResult.Status.OK.ordinal();
        }

        public String message() {
            return result.getStrMessage();
        }
    }
}
