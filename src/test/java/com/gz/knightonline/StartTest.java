package com.gz.knightonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.gz.knightonline.config.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainActivityLoadsTheServerAndFinishLaunchHidesTheCover() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        WebView webView = activity.findViewById(R.id.main);
        assertEquals(GlobalConfig.URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layer).getVisibility());

        Page.call(activity, "finish_launch", "");
        assertEquals(View.GONE, activity.findViewById(R.id.main_layer).getVisibility());
    }
}
