/*
 * Shared by the scan screen and the decode thread. openDriver attaches a camera to a
 * SurfaceHolder, and requestPreviewFrame delivers one frame per call to a Handler. The scan box is
 * computed once in screen pixels and then scaled into preview coordinates, which
 * buildLuminanceSource uses to crop each frame. Camera access is synchronized because these calls
 * come from different threads.
 */
package com.jalsalio.icheck_shere.activity.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the camera for a portrait preview, hands single preview frames to the decoder, zooms, and
 * knows the scan box on screen and in the (portrait-turned) preview frame.
 */
public class CameraManager {
    private final Context context;
    /**
     * Public and null until openDriver succeeds; most methods treat null as "no camera" and do
     * nothing.
     */
    public Camera camera;
    private boolean previewing;
    private Rect framingRect;
    /**
     * Cached in preview coordinates and reset by openDriver, so the next call recomputes it from
     * the current preview size.
     */
    private Rect framingRectInPreview;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Reuses a camera that is already open; Camera.open returns null when there is no back-facing
     * camera, and the method then returns without setting a display.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null)
                return;
        }
        camera.setPreviewDisplay(holder);
        // Only the on-screen preview is turned 90 degrees; frames still arrive in the sensor's
        // landscape layout, which is why the decoder rotates them.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        framingRectInPreview = null;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
        previewing = false;
    }

    /** The next preview frame goes to the handler as message what, with arg1/arg2 its width/height. */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing)
            return;
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }

    private boolean zoomSupported() {
        return camera != null && camera.getParameters().isZoomSupported();
    }

    public synchronized int getMaxZoom() {
        return zoomSupported() ? camera.getParameters().getMaxZoom() : 0;
    }

    public synchronized int getZoom() {
        return zoomSupported() ? camera.getParameters().getZoom() : 0;
    }

    public synchronized void setZoom(int zoom) {
        if (!zoomSupported())
            return;
        Camera.Parameters parameters = camera.getParameters();
        // The zoom is clamped to 0..max: with a maximum of 30, a request of 40 becomes 30 and -5
        // becomes 0.
        parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
        camera.setParameters(parameters);
    }

    /** The scan box: a square of three quarters of the screen's shorter side, in the middle. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics screen = context.getResources().getDisplayMetrics();
            // On a 1080x1920 screen: size 810, left 135, top 555, giving the box 135,555 to
            // 945,1365.
            int size = Math.min(screen.widthPixels, screen.heightPixels) * 3 / 4;
            int left = (screen.widthPixels - size) / 2;
            int top = (screen.heightPixels - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /** The scan box in a preview frame turned upright (its width is the camera's height). */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            if (camera == null)
                return null;
            Camera.Size preview = camera.getParameters().getPreviewSize();
            DisplayMetrics screen = context.getResources().getDisplayMetrics();
            Rect rect = new Rect(getFramingRect());
            // Screen x scales to the frame's height and screen y to its width: with a 1280x720
            // preview, that box becomes 90,370 to 630,910.
            rect.left = rect.left * preview.height / screen.widthPixels;
            rect.right = rect.right * preview.height / screen.widthPixels;
            rect.top = rect.top * preview.width / screen.heightPixels;
            rect.bottom = rect.bottom * preview.width / screen.heightPixels;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /** The luminance of an upright frame, cropped to the scan box. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null)
            return null;
        // Arguments follow zxing's order: the data with its width and height, then the crop's
        // left, top, width and height, and no horizontal flip.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
