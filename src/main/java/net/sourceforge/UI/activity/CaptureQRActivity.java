/*
 * Opens the back camera in onResume, starts its preview once the SurfaceView's surface exists, and
 * feeds each preview frame to a ZXing reader limited to QR codes. The camera and the surface can
 * become ready in either order, so the hasSurface flag and the camera field let whichever comes
 * last call startPreview. The first decoded text, or any failure to open or preview the camera,
 * goes through finishWith, which sets done, releases the camera and returns the result. onPause
 * releases any camera held, and the next onResume reopens it unless done is set.
 */
package net.sourceforge.UI.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.visual.sport.street.R;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import net.sourceforge.base.ActivityBase;
import net.sourceforge.commons.log.SWLog;

/**
 * QR scanner: decodes the camera's preview frames with ZXing until one holds a QR code. The
 * result extras are result_type (RESULT_SUCCESS with result_string, or RESULT_FAILED when the
 * camera can't be used); going back returns no data.
 */
public class CaptureQRActivity extends ActivityBase implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Keys and values of the result extras. finishWith always sets the activity result code to
     * RESULT_OK, so callers must read result_type to tell success from failure.
     */
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Decode hints filled in onCreate: only QR codes are searched for, and TRY_HARDER gives up
     * speed for accuracy on each frame.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    private SurfaceHolder surfaceHolder;
    private boolean hasSurface = false;
    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    /**
     * Set once a result has been sent; it stops further frame decoding and keeps onResume from
     * reopening the camera while the activity finishes.
     */
    private boolean done = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_capture_qr);
        setTitle("扫一扫");
        setLeftBtnBackPrecious();
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        SurfaceView surfaceView = findViewById(R.id.sv_preview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (done) {
            return;
        }
        // Camera.open() returns null when the device has no back-facing camera and throws when the
        // camera can't be connected; both cases end the scan as RESULT_FAILED.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            finishWith(RESULT_FAILED, null);
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Continuous-picture focus is set only when the device lists it, since setParameters
        // throws for an unsupported mode.
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // The preview size is read back after the parameters are applied; onPreviewFrame uses it
        // to size the luminance plane.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        // The screen is portrait and the camera sensor landscape.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        // If the surface already exists, the preview starts now; otherwise surfaceCreated starts
        // it later.
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause and reopened in onResume, so it is not held while
        // the activity is in the background.
        releaseCamera();
        super.onPause();
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            SWLog.d(TAG(), "preview failed: " + e);
            finishWith(RESULT_FAILED, null);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is removed before stopping, so no frame is delivered against a camera
            // that is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a second surfaceCreated from starting the preview twice; only
        // surfaceDestroyed resets it.
        if (!hasSurface) {
            hasSurface = true;
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Each preview frame (NV21: its first width*height bytes are the luminance) is searched for a
     * QR code; the first one found ends the scan.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames shorter than the luminance plane are skipped. Example: a 1280x720 preview needs
        // at least 921600 bytes before the reader may look at it.
        if (done || data == null || data.length < previewWidth * previewHeight) {
            return;
        }
        // The whole frame is used, uncropped and in sensor orientation; the 90-degree display
        // rotation only changes what is shown, and QR codes decode in any rotation.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                0, 0, previewWidth, previewHeight, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
            finishWith(RESULT_SUCCESS, text);
        } catch (ReaderException e) {
            // No QR code in this frame: wait for the next one.
        } finally {
            // reset clears the reader's state between frames, whether or not this frame decoded.
            reader.reset();
        }
    }

    private void finishWith(int type, String text) {
        // done is set first, so frames still queued before the callback is removed are ignored.
        done = true;
        releaseCamera();
        Bundle bundle = new Bundle();
        bundle.putInt(RESULT_TYPE, type);
        bundle.putString(RESULT_STRING, text);
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
