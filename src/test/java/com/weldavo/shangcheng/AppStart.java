package com.weldavo.shangcheng;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.weldavo.shangcheng.ui.SplashActivity;
import com.weldavo.shangcheng.utils.CacheUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, lets its clock run, follows each activity it starts and
 * prints the screens it reaches. The ad server (MockWebServer on this machine) answers no ad.
 */
public class AppStart extends AppTest {

    private List<String> launch() throws Exception {
        // A 404 makes the ad request deliver null, so the splash shows no ad.
        server.enqueue(new okhttp3.mockwebserver.MockResponse().setResponseCode(404));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        List<String> screens = new ArrayList<>();
        // The loop ends when a screen starts no further activity.
        while (screen != null) {
            screens.add(screen.getClass().getSimpleName());
            System.out.println("screen: " + screens.get(screens.size() - 1));
            // The main looper is moved on by 3.5 s before checking which activity was started
            // next.
            clock(3500);
            screen = follow(screen);
        }
        return screens;
    }

    @Test
    public void firstStartShowsTheGuide() throws Exception {
        assertEquals("[SplashActivity, GuideActivity]", launch().toString());
    }

    @Test
    public void laterStartOpensTheWebPage() throws Exception {
        // Marking the first start as done sends the splash to WebActivity instead of the guide.
        CacheUtil.putBoolean(RuntimeEnvironment.getApplication(), "fist_start", false);
        assertEquals("[SplashActivity, WebActivity]", launch().toString());
    }
}
