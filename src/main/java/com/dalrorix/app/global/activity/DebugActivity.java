/*
 * Shows the text from the "ErrorMessage" extra. Its button turns off debug info in AppConfig and
 * closes the screen.
 */
package com.dalrorix.app.global.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.helper.AppConfig;

import ir.jalvetix.R;

public class DebugActivity extends BaseActivity {
    private Button inActiveButton;
    private TextView errorMessageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        WindowUtils.setupWindow(this.getWindow(), this.getWindow().getDecorView().getRootView());

        errorMessageView = (TextView) findViewById(R.id.tvErrorMessage);
        inActiveButton = (Button) findViewById(R.id.in_active);

        // getStringExtra returns null when the extra is absent, which leaves the text view empty.
        errorMessageView.setText(getIntent().getStringExtra("ErrorMessage"));
        inActiveButton.setOnClickListener((View.OnClickListener) view -> onInActiveClick(view));
    }
    private void onInActiveClick(View view){
        AppConfig.setShowDebugInfo(false);
        finish();
    }
}
