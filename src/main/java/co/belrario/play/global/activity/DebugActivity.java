/*
 * Displays the text passed in the launching intent's ErrorMessage extra on a bare screen with a
 * single text view.
 */
package co.belrario.play.global.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import ir.jalvetix.R;

public class DebugActivity extends Activity {
    private TextView errorMessageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug);

        errorMessageView = findViewById(R.id.tvErrorMessage);

        // An absent extra gives null, which the TextView shows as empty text.
        String message = getIntent().getStringExtra("ErrorMessage");
        errorMessageView.setText(message);
    }
}
