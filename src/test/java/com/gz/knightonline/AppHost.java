/*
 * Runs one launch end to end. A local server listens on the port of the configured address and
 * serves files from the server.root property. The test then prints the URL the web view loaded and
 * the update dialog that the version check shows, and it stops the server even when a step throws.
 */
package com.gz.knightonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.gz.knightonline.config.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URI;

import server.StubServer;

/**
 * Starts the app the way its host does: the server stand-in on loopback, then GZApplication and
 * MainActivity under Robolectric against it; prints what the screen shows.
 * Run: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        // The server and the web view both use GlobalConfig.URL, so the page is requested from the
        // port this server listens on.
        StubServer server = new StubServer(URI.create(GlobalConfig.URL).getPort(),
                new File(System.getProperty("server.root")));
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            WebView webView = activity.findViewById(R.id.main);
            System.out.println("web view loaded: " + shadowOf(webView).getLastLoadedUrl());
            // The dialog exists only after the version check has answered; if it never does, the
            // wait ends the test with a timeout.
            Page.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("update prompt: " + shadowOf(prompt).getTitle() + " / " + shadowOf(prompt).getMessage());
        } finally {
            server.stop();
        }
    }
}
