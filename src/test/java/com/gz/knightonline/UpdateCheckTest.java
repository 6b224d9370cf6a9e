/*
 * Drives the update check that MainActivity runs on start against a StubServer bound to
 * GlobalConfig.URL's port, serving files from a temporary folder. serveVersion writes a
 * version.xml and the APK it names, then starts the server. Each test launches the activity, waits
 * through Page.waitFor for the background work, and then asserts on the prompt dialog, the install
 * intent, the window's overlay views or the logs. stopServer runs after every test to free the
 * port, and it checks for null because noServerBringsNoPrompt never starts a server.
 */
package com.gz.knightonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.gz.knightonline.config.GlobalConfig;
import com.gz.knightonline.views.LoadingLayer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Serves a version.xml with this version-code, and the APK it names. */
    private void serveVersion(int versionCode) throws IOException {
        // The download-url below is GlobalConfig.URL plus /static/app/app.apk, so the APK must sit
        // under static/app in the served folder.
        File app = new File(folder.getRoot(), "static/app");
        app.mkdirs();
        Files.write(new File(app, "app.apk").toPath(), "apk bytes".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(app, "version.xml").toPath(), ("<version><version-code>" + versionCode
                + "</version-code><content>新功能</content><download-url>" + GlobalConfig.URL
                + "/static/app/app.apk</download-url></version>").getBytes(StandardCharsets.UTF_8));
        server = new StubServer(URI.create(GlobalConfig.URL).getPort(), folder.getRoot());
    }

    @Test
    public void newerVersionPromptsAndOkDownloadsAndInstalls() throws Exception {
        // The test names treat version-code 2 as newer than the running app and 1 as the same, so
        // this number picks which branch the check follows.
        serveVersion(2);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Page.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(prompt).getTitle().toString());
        assertEquals("新功能", shadowOf(prompt).getMessage().toString());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download finishes after the click returns, so the test polls for the install intent
        // instead of reading it at once.
        Page.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data points at the downloaded file. Reading it back shows that the
        // served bytes were saved unchanged.
        assertEquals("apk bytes", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void failedDownloadTakesTheProgressOverlayAway() throws Exception {
        serveVersion(2);
        // Deleting the APK after version.xml is written keeps the prompt but makes the download
        // fail.
        new File(folder.getRoot(), "static/app/app.apk").delete();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Page.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test takes a log entry tagged with the download's target path /temp/app.apk as the
        // sign that the download has ended.
        Page.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.tag.endsWith("/temp/app.apk")));
        // After the failed download, no LoadingView may remain among the views the window manager
        // holds.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE)))
                .getViews().stream().noneMatch(view -> view instanceof LoadingLayer.LoadingView));
    }

    @Test
    public void sameVersionBringsNoPrompt() throws Exception {
        serveVersion(1);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        File downloaded = new File(activity.getFilesDir(), "temp/version.xml");
        Page.waitFor(downloaded::exists);
        // version.xml existing does not mean the comparison has run. So the test sleeps, then
        // calls waitFor with a condition that is already true, before asserting that no dialog
        // appeared.
        Thread.sleep(300);
        Page.waitFor(() -> true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noServerBringsNoPrompt() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        // With no server the request fails and an error is logged under the xUtils tag. Only after
        // that point is the missing prompt meaningful.
        Page.waitFor(() -> ShadowLog.getLogsForTag("xUtils").stream().anyMatch(log -> log.type == Log.ERROR));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
