/*
 * Starts MainActivity under Robolectric and checks that the web app appears: the WebView loads
 * GlobalConfig.URL while the cover layer shows, and the page's finish_launch call hides the cover.
 * With an x86-only ABI list, MainActivity finishes itself and hands over to MainActivityX86. That
 * activity is built from the captured intent and checked the same way.
 */
package com.gz.knightonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.gz.knightonline.config.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainActivityLoadsTheServerAndFinishLaunchHidesTheCover() {
        showsTheWebApp(Robolectric.setupActivity(MainActivity.class));
    }

    @Test
    public void onX86MainActivityHandsOverToMainActivityX86() {
        // This is set before setupActivity so that MainActivity sees the x86 ABI list while it is
        // being created.
        ShadowBuild.setSupportedAbis(new String[]{"x86"});
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(main.isFinishing());
        Intent handover = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivityX86.class.getName(), handover.getComponent().getClassName());
        showsTheWebApp(Robolectric.buildActivity(MainActivityX86.class, handover).setup().get());
    }

    /**
     * This also accepts MainActivityX86, which must therefore extend MainActivity. The order
     * matters: the cover must be visible before finish_launch and gone after it.
     */
    private static void showsTheWebApp(MainActivity activity) {
        WebView webView = activity.findViewById(R.id.main);
        assertEquals(GlobalConfig.URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layer).getVisibility());

        Page.call(activity, "finish_launch", "");
        assertEquals(View.GONE, activity.findViewById(R.id.main_layer).getVisibility());
    }
}
