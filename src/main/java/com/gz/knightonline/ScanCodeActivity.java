/*
 * The camera is opened in onResume and released in onPause, and the preview starts once the
 * surface exists. Every preview frame is decoded by one reused QRCodeReader until a frame yields
 * text; that text is set as the result and the screen finishes.
 */
package com.gz.knightonline;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码: 相机预览, 读到的第一个二维码以"code"返回
 */
public class ScanCodeActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;

    private QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_code);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open() takes the first back-facing camera; the callback is set now, but frames
        // only arrive after surfaceCreated starts the preview.
        camera = Camera.open();
        camera.setPreviewCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback is cleared before release so that no frame reaches onPreviewFrame with a
        // released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A frame that arrives after a code was found is ignored, so the result is set only once.
        if (isFinishing()) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is read as luminance: an NV21 frame starts with width*height Y bytes, so
        // a 640x480 preview gives 307200 luminance bytes, and the chroma after them is ignored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            String code = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // WebViewHandler.onActivityResult读取RESULT_CANCELED时的code
            setResult(RESULT_CANCELED, new Intent().putExtra("code", code));
            finish();
        } catch (ReaderException e) {
            // 这一帧没有二维码
        } finally {
            // reset clears the reader's state, so each frame is decoded on its own, whether or not
            // the last one held a code.
            reader.reset();
        }
    }
}
