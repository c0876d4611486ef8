/*
 * Each frame goes through one cycle: requestPreviewFrame sends it to the decode thread as DECODE,
 * decode rotates, crops and reads it, and the outcome returns here as DECODE_SUCCEEDED or
 * DECODE_FAILED. The running flag decides whether a failure asks for another frame, so scanning
 * pauses after a success until restartPreview. quit stops the preview, ends the decode looper and
 * drops queued results.
 */
package com.jalsalio.icheck_shere.activity.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.BinaryBitmap;
import com.jalsalio.icheck_shere.activity.CaptureActivity;
import com.jalsalio.icheck_shere.activity.camera.CameraManager;
import com.jalsalio.icheck_shere.activity.view.ViewfinderResultPointAdapter;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * The scanner's handler on the main thread: it runs a decode thread, asks the camera for a frame,
 * hands a decoded one to the activity and asks for the next frame after a failed one.
 */
public final class ScanHandler extends Handler {
    /**
     * DECODE and QUIT go to the decode thread's handler; the other two come back to this one.
     */
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;
    static final int QUIT = 4;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    private boolean running;

    public ScanHandler(CaptureActivity activity, Collection formats, Map hints, String characterSet,
            CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        // Later puts override the same keys from hints, so explicit formats and character set win.
        Map<DecodeHintType, Object> all = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (hints != null)
            all.putAll(hints);
        if (formats != null)
            all.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null)
            all.put(DecodeHintType.CHARACTER_SET, characterSet);
        all.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointAdapter(activity.getViewfinderView()));
        decodeThread = new DecodeThread(all);
        decodeThread.start();
        // The preview must be running before restartPreview, since requestPreviewFrame drops
        // requests while the camera is not previewing.
        cameraManager.startPreview();
        restartPreview();
    }

    public Handler getHandler() {
        return this;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case DECODE_SUCCEEDED:
            // Cleared before the handover, so a late DECODE_FAILED does not request another frame.
            running = false;
            activity.handleDecode((Result) message.obj, null);
            break;
        case DECODE_FAILED:
            if (running)
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
            break;
        default:
            break;
        }
    }

    /** Scans again: asks for a frame and redraws the viewfinder. */
    public void restartPreview() {
        running = true;
        cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
        activity.drawViewfinder();
    }

    public void quit() {
        // Cleared first, so a failure that arrives during shutdown asks for no new frame.
        running = false;
        cameraManager.stopPreview();
        decodeThread.getHandler().obtainMessage(QUIT).sendToTarget();
        try {
            // Waits at most half a second for the looper to quit; the thread may still be running
            // afterwards.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Results queued before the thread ended are dropped, so none reaches the activity after
        // quit.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    /** Decodes frames on its own thread and answers ScanHandler. */
    final class DecodeThread extends Thread {
        private final MultiFormatReader reader = new MultiFormatReader();
        private Handler handler;

        DecodeThread(Map<DecodeHintType, Object> hints) {
            reader.setHints(hints);
        }

        /**
         * Blocks until run has created the handler; only an interrupt makes it return null, and
         * the interrupt flag is then set again.
         */
        synchronized Handler getHandler() {
            while (handler == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return handler;
        }

        @Override
        public void run() {
            // The looper must be prepared before the handler is built, since Handler() binds to
            // the current thread's looper.
            Looper.prepare();
            synchronized (this) {
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        if (message.what == DECODE)
                            decode((byte[]) message.obj, message.arg1, message.arg2);
                        else if (message.what == QUIT)
                            Looper.myLooper().quit();
                    }
                };
                notifyAll();
            }
            Looper.loop();
        }

        /** Turns the frame upright (portrait), crops it to the scan box and decodes it. */
        private void decode(byte[] data, int width, int height) {
            // Rotates 90 degrees clockwise into a height-by-width buffer: with width 4 and height
            // 2, the pixel at x 0, y 0 lands at index 1, the last column of the first row.
            byte[] upright = new byte[width * height];
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++)
                    upright[x * height + height - y - 1] = data[y * width + x];
            Result result = null;
            // Width and height are swapped because the buffer is now portrait.
            PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(upright, height, width);
            if (source != null) {
                try {
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (NotFoundException e) {
                    // no code in this frame
                } finally {
                    reader.reset();
                }
            }
            if (result != null)
                ScanHandler.this.obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
            else
                ScanHandler.this.obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }
}
