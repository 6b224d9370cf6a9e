/*
 * Drives the picture and scan handlers as the page would, and plays each screen the app starts. A
 * gallery result leads to a crop request for the picked file, and the crop's output is answered as
 * a Base64 JPEG. The camera choice starts image capture, and the scanner's result reaches the page
 * through MainActivity. Each test gets a fresh MainActivity.
 */
package com.gz.knightonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChoosePicScanTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Hands an activity's result back to MainActivity, as Android does. */
    private String answerWith(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        // Idling runs the work the result posted before the answer is read. The answer is looked
        // up under the id of the most recent Page.call, so it belongs to the call that started
        // this activity only when no other call came in between.
        shadowOf(Looper.getMainLooper()).idle();
        return Page.answer(activity.findViewById(R.id.main), Page.lastId());
    }

    @Test
    public void albumPictureGoesToTheCropAndTheCroppedPictureComesBackAsBase64() throws IOException {
        Page.call(activity, "choosePic", "{\"type\":\"album\"}");
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

        Uri picked = Uri.parse("content://com.android.gallery3d.provider/picasa/item/7");
        // The content resolver answers the picked Uri with one row in the data column, and that
        // path is what the crop request must carry.
        RoboCursor media = new RoboCursor();
        media.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        media.setResults(new Object[][]{{"/storage/emulated/0/DCIM/ride.jpg"}});
        shadowOf(activity.getContentResolver()).setCursor(picked, media);
        // The gallery result alone gives the page no answer; the page is answered only once the
        // crop is done.
        assertNull(answerWith(gallery, Activity.RESULT_OK, new Intent().setData(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals("/storage/emulated/0/DCIM/ride.jpg", crop.intent.getData().getPath());

        // The crop writes to the Uri given as EXTRA_OUTPUT, so registering the asset under that
        // Uri stands for the cropped picture.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (InputStream picture = activity.getAssets().open("logo.png")) {
            shadowOf(activity.getContentResolver()).registerInputStream(output, picture);
            byte[] jpeg = Base64.decode(answerWith(crop, Activity.RESULT_OK, null), Base64.DEFAULT);
            // The answer must decode as a picture 48 pixels wide, the width the test expects of
            // logo.png.
            assertEquals(48, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        }
    }

    @Test
    public void cameraBranchStartsImageCapture() {
        Page.call(activity, "choosePic", "{\"type\":\"camera\"}");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** A camera preview frame (NV21) that shows this text as a QR code, or nothing. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds width*height luminance bytes plus half as many chroma bytes, so a 640x480
        // preview needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // With every byte at 255 the frame is blank white, so decoding it finds nothing.
        Arrays.fill(frame, (byte) 255);
        if (text != null) {
            // The code is drawn as a square as large as the shorter side, in the top-left corner
            // of the Y plane, with dark modules as 0 and light ones as 255.
            int side = Math.min(size.width, size.height);
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    frame[y * size.width + x] = qr.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        return frame;
    }

    @Test
    public void scanAnswersTheQrCodeOfAPreviewFrame() throws Exception {
        Page.call(activity, "scan", "");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The scanner is built from the intent that was started and set up, so its camera is open;
        // frames are then fed to it directly.
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class, started.intent).setup().get();
        Camera camera = Camera.open();

        scan.onPreviewFrame(frame(camera, null), camera);
        assertFalse(scan.isFinishing());

        scan.onPreviewFrame(frame(camera, "order:20261215001"), camera);
        assertTrue(scan.isFinishing());
        // The scanner's own result code and intent are handed back, so the page must see the text
        // the scanner decoded.
        assertEquals("order:20261215001",
                answerWith(started, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent()));
    }
}
