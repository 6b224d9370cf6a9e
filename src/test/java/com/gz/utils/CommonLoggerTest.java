/*
 * Tests CommonLogger against the app's files/logs folder, where each day's lines go to a
 * yyyy-MM-dd.log file. logFile(n) names the file for n days ago, so tests can plant older files.
 * Lines are written asynchronously, so tests sleep or poll before reading. The upload tests start
 * a StubServer on GlobalConfig.URL's port and wait until a posted body appears under upload_logs
 * in the temporary folder.
 */
package com.gz.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.gz.knightonline.GZApplication;
import com.gz.knightonline.config.GlobalConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommonLoggerTest {

    /**
     * One day in milliseconds, 86,400,000. The int product 86,400 is widened by 1000L before
     * logFile multiplies it by daysAgo.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File logs;

    @Before
    public void logDir() {
        logs = new File(GZApplication.getInstance().getFilesDir(), "logs");
    }

    private File logFile(long daysAgo) {
        // Example: daysAgo 1 subtracts 86,400,000 ms from now and formats the result, giving
        // yesterday's date followed by .log.
        return new File(logs, new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * DAY)) + ".log");
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void linesBelowTheLevelAreDroppedAndTheRestReachTodaysFile() throws Exception {
        // At level warn, the info line is dropped. The warn and critical lines are written as
        // "[LEVEL] {tag} message" ending in \r\n.
        CommonLogger.configLogLevel("warn");
        CommonLogger.i("Order", "below the level");
        CommonLogger.w("Order", "rider late");
        CommonLogger.c("Order", "rider lost");
        // The test gives the writer half a second before reading today's file.
        Thread.sleep(500);
        String today = read(logFile(0));
        assertFalse(today.contains("below the level"));
        assertTrue(today.contains("[WARN] {Order} rider late\r\n"));
        assertTrue(today.contains("[CRITICAL] {Order} rider lost\r\n"));
    }

    @Test
    public void initDropsLogFilesOlderThanThreeDays() throws Exception {
        // A file ten days old is past the three-day limit and init must delete it, while
        // yesterday's file must survive.
        write(logFile(10), "old");
        write(logFile(1), "yesterday");
        CommonLogger.init();
        assertFalse(logFile(10).exists());
        assertTrue(logFile(1).exists());
    }

    @Test
    public void uploadPostsTheLogsWithTheClientIdAndThenDropsTheOldFiles() throws Exception {
        // a device answers System's android_id from Secure; Robolectric keeps the two apart
        Settings.System.putString(GZApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "c1d2e3");
        CommonLogger.init();
        write(logFile(1), "yesterday's line\r\n");
        CommonLogger.i("Pay", "paid order 42");
        Thread.sleep(500);

        StubServer server = new StubServer(URI.create(GlobalConfig.URL).getPort(), folder.getRoot());
        try {
            CommonLogger.uploadLogs(null);
            File uploads = new File(folder.getRoot(), "upload_logs");
            long end = System.currentTimeMillis() + 10000;
            // Waits up to ten seconds for both signs of a finished upload: the posted body saved
            // under upload_logs, and yesterday's file deleted.
            while ((logFile(1).exists() || !uploads.isDirectory()) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            String upload = read(uploads.listFiles()[0]);
            // The body opens with the android_id set above as client_id, then holds yesterday's
            // line and today's line. Today's file itself stays.
            assertTrue(upload.startsWith("client_id=c1d2e3\n"));
            assertTrue(upload.contains("yesterday's line"));
            assertTrue(upload.contains("{Pay} paid order 42"));
            assertFalse(logFile(1).exists());
            assertTrue(logFile(0).exists());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anUploadAfterAFailedOneSendsEveryLineOfTheDay() throws Exception {
        CommonLogger.i("Pay", "before the failed upload");
        // null is accepted as the argument, and with no server listening this upload fails.
        CommonLogger.uploadLogs(null);   // no server
        File todayTemp = new File(logs, "today_temp.log");
        long end = System.currentTimeMillis() + 10000;
        // Waits until the failed upload has left today_temp.log behind and onUploading reports
        // false, so the second upload cannot overlap the first.
        while ((!todayTemp.exists() || CommonLogger.onUploading()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // This line is logged after the failure, so the next upload must carry both this line and
        // the one logged before the failure.
        CommonLogger.i("Pay", "after the failed upload");

        StubServer server = new StubServer(URI.create(GlobalConfig.URL).getPort(), folder.getRoot());
        try {
            CommonLogger.uploadLogs(null);
            File uploads = new File(folder.getRoot(), "upload_logs");
            // Reuses the deadline set before the first wait, so both waits share one ten-second
            // limit.
            while ((todayTemp.exists() || !uploads.isDirectory()) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            String upload = read(uploads.listFiles()[0]);
            assertTrue(upload.contains("{Pay} before the failed upload"));
            assertTrue(upload.contains("{Pay} after the failed upload"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void copyFileCopiesIntoNewFoldersAndMergeFilesJoinsInOrder() throws Exception {
        File a = folder.newFile("a.log");
        File b = folder.newFile("b.log");
        write(a, "first\n");
        write(b, "second\n");
        File copy = new File(folder.getRoot(), "x/y/a.log");
        // copyFile creates the missing x/y folders and returns true. A source that does not exist
        // makes it return false.
        assertTrue(CommonLogger.copyFile(a.getPath(), copy.getPath(), true));
        assertEquals("first\n", read(copy));
        assertFalse(CommonLogger.copyFile(new File(folder.getRoot(), "none.log").getPath(), copy.getPath(), true));

        File merged = new File(folder.getRoot(), "merged.log");
        // Sources are appended in array order, a then b.
        CommonLogger.mergeFiles(merged.getPath(), new String[]{a.getPath(), b.getPath()});
        assertEquals("first\nsecond\n", read(merged));
    }
}
