/*
 * Shows the text of the ErrorMessage intent extra in a single TextView.
 */
package ir.jalvetix.global.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import ir.jalvetix.R;

public class DebugActivity extends Activity {
    private TextView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        errorView = findViewById(R.id.tvErrorMessage);
        // A missing extra yields null, which the TextView shows as empty text.
        errorView.setText(getIntent().getStringExtra("ErrorMessage"));
    }
}
