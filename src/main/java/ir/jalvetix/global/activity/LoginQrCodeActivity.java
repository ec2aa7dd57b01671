/*
 * Shows a live camera QR scanner inside the layout's content frame, toasts the text and barcode
 * format of each decoded code, then shows a loading overlay for two seconds before resuming the
 * preview. The camera starts in onResume and stops in onPause, so it runs only while the screen is
 * in front.
 */
package ir.jalvetix.global.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import ir.jalvetix.R;

public class LoginQrCodeActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private ViewGroup contentFrame;
    private ZXingScannerView qrScanner;
    private TextView title;
    private RelativeLayout loadingLayout;

    public LoginQrCodeActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login_qr_code);
        setupWindow();
        title.setText(getString(R.string.scan_code));
        // qrScanner is only created inside setupWindow, so that call must come before this line.
        contentFrame.addView(qrScanner);
        // Layer type 2 is View.LAYER_TYPE_HARDWARE, which renders the loading overlay in a
        // hardware layer.
        loadingLayout.setLayerType(2, null);
    }

    private void setupWindow() {
        contentFrame = findViewById(R.id.content_frame);
        qrScanner = new ZXingScannerView(this);
        title = findViewById(R.id.title);
        loadingLayout = findViewById(R.id.loading_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered on every resume, before the camera starts, so decoded results
        // reach handleResult.
        qrScanner.setResultHandler(this);
        qrScanner.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        qrScanner.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Toast.makeText(this, "Contents = " + result.getText() +
                ", Format = " + result.getBarcodeFormat().toString(), Toast.LENGTH_SHORT).show();
        // The overlay covers the scanner for the pause that follows each scan.
        loadingLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // resume scanning for the next code
                loadingLayout.setVisibility(View.GONE);
                // Passing this activity again makes it the handler for the next decoded code; the
                // call runs 2000 ms after the scan.
                qrScanner.resumeCameraPreview(LoginQrCodeActivity.this);
            }
        }, 2000);
    }

}
