package com.example.jiayin.myapplication;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * The camera scanner: shows the preview and decodes its frames until one holds a code, then
 * returns its text in the "code" extra with RESULT_OK. Every other way out returns RESULT_CANCELED
 * with an empty Intent.
 */
public class scanActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    Camera camera;
    private Camera.Size previewSize;
    private SurfaceHolder holder;
    /**
     * The camera (onResume) and the surface (surfaceCreated) can arrive in either order. Whichever
     * comes second starts the preview.
     */
    private boolean hasSurface = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape keeps the frame rows along the screen, so a barcode held level is read across.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_scan);
        // Set first, so the back view, the back key and a failed camera open all return
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED, new Intent());
        holder = ((SurfaceView) findViewById(R.id.scan_surfaceView)).getHolder();
        holder.addCallback(this);
        findViewById(R.id.scan_btBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            // No camera, or no permission (xinjian does not ask for it).
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Set only when supported, since setParameters with an unsupported focus mode throws.
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Read once per resume. decode relies on it to match the layout of the frames.
        previewSize = parameters.getPreviewSize();
        // One frame at a time: a frame without a code asks for the next one.
        camera.setOneShotPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback is cleared before release so that no frame arrives for a released camera.
        // onResume opens the camera again.
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only the flag changes; the preview runs until onPause.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Runs on the thread that opened the camera, here the main thread, so a slow decode delays
        // the UI.
        String code = decode(data, previewSize.width, previewSize.height);
        if (code == null) {
            cam.setOneShotPreviewCallback(this);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("code", code));
        finish();
    }

    /** Decodes one NV21 preview frame (its luminance plane); null when it holds no code. */
    static String decode(byte[] nv21, int width, int height) {
        // The crop is the whole frame. The Y plane is the first width*height bytes, so 640x480
        // gives 307200 luminance bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER trades speed per frame for a better chance of a read.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
