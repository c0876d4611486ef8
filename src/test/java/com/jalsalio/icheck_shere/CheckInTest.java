/*
 * Drives the QR check-in flow from end to end: a logged-in student opens the scanner from the main
 * screen, and a synthetic camera frame holding a code the server issued is fed to the scanner's
 * preview callback. The first test follows a successful check-in to the success screen and then a
 * second scan that is refused. The second test points the app at throwaway servers with unreadable
 * replies and checks that the same scanner still succeeds afterwards.
 */
package com.jalsalio.icheck_shere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalsalio.icheck_shere.activity.CaptureActivity;
import com.jalsalio.icheck_shere.activity.MainActivity;
import com.jalsalio.icheck_shere.activity.SignSuccessActivity;

import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class CheckInTest extends AppTestBase {

    /** A 640x480 NV21 preview frame showing the QR code of the text in its middle. */
    private static byte[] frameOf(String text) throws Exception {
        int width = 640, height = 480;
        // NV21 holds a full Y plane followed by interleaved V and U at a quarter of that size
        // each, so 640x480 needs 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, and the Y plane is then set to 255, giving a plain white image.
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, width * height, (byte) 255);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // Dark matrix pixels are written as black luma, centred (640-240)/2 = 200 columns and
        // (480-240)/2 = 120 rows in, so pixel (0,0) lands at index 120*640+200 = 77000.
        for (int y = 0; y < qr.getHeight(); y++)
            for (int x = 0; x < qr.getWidth(); x++)
                if (qr.get(x, y))
                    frame[(y + (height - qr.getHeight()) / 2) * width + x + (width - qr.getWidth()) / 2] = 0;
        return frame;
    }

    private CaptureActivity openScanner(MainActivity main) throws Exception {
        click(main, R.id.main_tv_click_sign);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, waitForNextActivity(main)).setup().get();
        // The holder's surface callback is invoked directly, before any frame is shown.
        scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
        return scanner;
    }

    private void show(CaptureActivity scanner, String text) throws Exception {
        Camera camera = scanner.getCameraManager().camera;
        Camera.Parameters parameters = camera.getParameters();
        // The preview size is set so that the camera's reported size agrees with the frame's
        // dimensions.
        parameters.setPreviewSize(640, 480);
        camera.setParameters(parameters);
        // The frame goes to whatever preview callback the scanner registered on this camera.
        shadowOf(camera).invokePreviewCallback(frameOf(text));
    }

    @Test
    public void aScannedCodeChecksInAndASecondWithinTenMinutesIsRefused() throws Exception {
        MainActivity main = loginAs("2014001", "123456");
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        long now = System.currentTimeMillis();
        CaptureActivity scanner = openScanner(main);
        show(scanner, server.openCheckIn("c1", 1, today, 1, now));
        Intent result = waitForNextActivity(scanner);
        assertEquals(SignSuccessActivity.class.getName(), result.getComponent().getClassName());
        SignSuccessActivity success = Robolectric.buildActivity(SignSuccessActivity.class, result).setup().get();
        assertEquals("高等数学", text(success, R.id.sign_success_tv_course_name));
        assertEquals("王老师", text(success, R.id.sign_success_tv_teacher_name));
        assertEquals("第1课时", text(success, R.id.sign_success_tv_course_hour));
        assertEquals(context().getString(R.string.sign_tv_success), text(success, R.id.sign_success_tv_first));

        CaptureActivity again = openScanner(main);
        // The second code is issued 60000 ms, one minute, after the first, so the app must refuse
        // it on its own screen and start nothing.
        show(again, server.openCheckIn("c1", 1, today, 2, now + 60000));
        waitFor(() -> text(again, R.id.checkin_tv_not_network).equals(context().getString(R.string.time_interval_string)));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** A server of its own that answers every post with this body. */
    private static HttpServer answering(String body) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            // The request body is read through before answering.
            exchange.getRequestBody().readAllBytes();
            byte[] out = body.getBytes("UTF-8");
            // For the empty body this passes 0, which HttpServer treats as a chunked reply of any
            // length; closing straight away still sends an empty answer.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        http.start();
        return http;
    }

    @Test
    public void aReplyThatCannotBeReadFailsTheCheckInAndScanningGoesOn() throws Exception {
        MainActivity main = loginAs("2014001", "123456");
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        long now = System.currentTimeMillis();
        CaptureActivity scanner = openScanner(main);
        // The real school address is kept so it can be restored after the throwaway servers.
        String school = prefs().getString("address", "");
        // An empty answer, and one that holds no status.
        for (String body : new String[] { "", CryptoUtils.encrypt("签到", "res") }) {
            HttpServer other = answering(body);
            // Each throwaway server has its own port, so the address is rewritten on every pass.
            prefs().edit().putString("address", "http://127.0.0.1:" + other.getAddress().getPort() + "/").commit();
            // Clearing the toasts keeps the previous pass's failure toast from satisfying this
            // pass's wait.
            ShadowToast.reset();
            show(scanner, server.openCheckIn("c1", 1, today, 1, now));
            waitForToast("签到失败");
            // The latest dialog must no longer be showing once the failure has been reported.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            other.stop(0);
        }
        prefs().edit().putString("address", school).commit();
        // The same code that failed twice now checks in, which shows that the scanner keeps taking
        // frames after a failed reply.
        show(scanner, server.openCheckIn("c1", 1, today, 1, now));
        assertEquals(SignSuccessActivity.class.getName(), waitForNextActivity(scanner).getComponent().getClassName());
    }
}
