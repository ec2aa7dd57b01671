/*
 * Drives the QR login screen under Robolectric with a shadow back camera and checks the toast and
 * loading overlay it shows for synthetic preview frames. The camera is registered and given its
 * preview size before the activity is built. The test then waits until the scanner holds a
 * SurfaceView and lays the window out at 720x1280. Each frame from frame() goes straight to the
 * scanner's onPreviewFrame, and the main looper is advanced by hand to check that a second code is
 * read only once about two seconds have passed.
 */
package ir.jalvetix.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.LoginQrCodeActivity;
import ir.jalvetix.helper.GlobalApplication;

import java.time.Duration;
import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

/**
 * The QR login screen: the device's back camera (one preview size, 640x480) shows it codes, as
 * frames of its preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class LoginQrCodeTest {

    @Test
    public void readsTheCodeInFrontOfTheCameraAndScansAgainAfterTwoSeconds() throws WriterException {
        // The back camera is registered at index 0 before Camera.open(), which opens the first
        // back-facing camera; without this entry the shadow has no camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        ShadowCamera.ShadowParameters sizes = Shadow.extract(parameters);
        // Starting a fresh supported-size list and adding only 640x480 gives the camera a single
        // preview size, the one frame() reads back when building a buffer.
        sizes.initSupportedPreviewSizes();
        sizes.addSupportedPreviewSize(640, 480);
        camera.setParameters(parameters);
        LoginQrCodeActivity screen = Robolectric.buildActivity(LoginQrCodeActivity.class).setup().get();
        // The scanner is taken as the first child of content_frame, so the cast fails if the
        // layout puts any other view there first.
        ZXingScannerView scanner = (ZXingScannerView) ((ViewGroup) screen.findViewById(R.id.content_frame)).getChildAt(0);
        // Frames are sent only after a SurfaceView appears under the scanner, the sign this test
        // uses that its camera is running.
        Account.waitFor(() -> hasPreview(scanner));
        View window = screen.getWindow().getDecorView();
        // An unmeasured window leaves every view at 0x0, so the decor view is measured and laid
        // out at a fixed 720x1280 before any frame is handled.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);

        // Draining the main looper afterwards runs the posted work that shows the toast for the
        // first code.
        scanner.onPreviewFrame(frame(camera, "login:42"), camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Contents = login:42, Format = QR_CODE", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading_layout).getVisibility());

        // A different code arrives while the first result is still recent; after 1.9 s of looper
        // time the toast still names login:42, so this frame produced no new result.
        scanner.onPreviewFrame(frame(camera, "login:7"), camera);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals("Contents = login:42, Format = QR_CODE", ShadowToast.getTextOfLatestToast());

        // Another 200 ms brings the total to 2.1 s, and a fresh frame with the second code now
        // replaces the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        scanner.onPreviewFrame(frame(camera, "login:7"), camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Contents = login:7, Format = QR_CODE", ShadowToast.getTextOfLatestToast());
    }

    /** Whether the camera's preview (a SurfaceView) is in the scanner: the camera has opened. */
    private static boolean hasPreview(View view) {
        if (view instanceof SurfaceView)
            return true;
        // The instanceof test sits in the loop condition, so a leaf that is not a ViewGroup ends
        // the loop at once and the cast is never reached.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (hasPreview(((ViewGroup) view).getChildAt(i)))
                return true;
        return false;
    }

    /** A preview frame (its luminance) with the code in the middle of a white page. */
    private static byte[] frame(Camera camera, String text) throws WriterException {
        // The size comes from the camera's current parameters; with the single size set up in the
        // test this gives w = 640, h = 480.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height, side = 160;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // w * h * 3 / 2 is the NV21 buffer size: 640 * 480 = 307200 luminance bytes plus 153600
        // chroma bytes, 460800 in all; only the luminance rows are drawn on.
        byte[] data = new byte[w * h * 3 / 2];
        // Filling everything with 255 makes the whole page white before the code's dark modules
        // are written.
        Arrays.fill(data, (byte) 255);
        for (int y = 0; y < side; y++)
            for (int x = 0; x < side; x++)
                data[(y + (h - side) / 2) * w + x + (w - side) / 2] = (byte) (code.get(x, y) ? 0 : 255);
        return data;
    }
}
