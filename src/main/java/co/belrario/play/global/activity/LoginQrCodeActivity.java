/*
 * Shows a scanner view inside the content frame under a scan-code title. It registers itself as
 * the view's result handler on each resume and calls b() on the view on pause. Each result that
 * arrives through a(n) is shown in a short toast with its contents and format. The loading overlay
 * is then shown, and two seconds later the overlay is hidden and the activity is handed back to
 * the view through a(...).
 */
package co.belrario.play.global.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.e.n;

import e.a.a.b.a_2;

import ir.jalvetix.R;

public class LoginQrCodeActivity extends BaseActivity implements a_2.a_3{

    private ViewGroup contentFrame;
    private a_2 scannerView;
    private TextView titleView;
    private RelativeLayout loadingLayout;

    @Override protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_login_qr_code);
        // This must run before the three lines below: it looks up titleView, contentFrame and
        // loadingLayout and creates scannerView, and all four are null until then.
        setupWindow();
        titleView.setText(getString(R.string.scan_code));
        contentFrame.addView(scannerView);
        loadingLayout.setLayerType(View.LAYER_TYPE_HARDWARE,null);
    }

    private void setupWindow() {
        contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        scannerView = new a_2(this);
        titleView = (TextView) findViewById(R.id.title);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on every resume before a() is called on the view, so results
        // keep reaching a(n) after the activity returns from the background.
        scannerView.setResultHandler(this);
        scannerView.a();
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.b();
    }

    @Override public void a(n result) {
        Toast.makeText(this, "Contents = " + result.a() +
                ", Format = " + result.d().toString(), Toast.LENGTH_SHORT).show();
        // Wait 2 seconds to resume the preview.
        loadingLayout.setVisibility(View.VISIBLE);
        // The delayed Runnable keeps a reference to this activity. After 2000 ms it hides the
        // overlay and passes the activity back to the scanner view.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                scannerView.a(LoginQrCodeActivity.this);
            }
        }, 2000);
    }
}
