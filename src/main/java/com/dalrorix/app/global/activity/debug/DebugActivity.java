/*
 * Shows a debug screen: it sets up the status bar, puts the "ErrorMessage" intent extra into a
 * text view and attaches a DebugClickListener to the in_active button.
 */
package com.dalrorix.app.global.activity.debug;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalrorix.app.global.activity.base.BaseActivity;

import id.DebugClickListener;

import ir.jalvetix.R;

import java.util.Objects;

import c3.DrawableUtils;

public class DebugActivity extends BaseActivity {
    public TextView errorMessageView;
    public Button activeButton;
    public static final int DEFAULT_CODE = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        // On API 23 and later the status bar is transparent over a full-screen layout with dark
        // icons; earlier versions tint it with the primary color.
        Window window = getWindow();
        View decor = getWindow().getDecorView().getRootView();
        if (Build.VERSION.SDK_INT >= 23) {
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            if (decor != null) {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            if (window != null) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            if (window != null) {
                window.setStatusBarColor(DrawableUtils.getColor(Objects.requireNonNull(window.getContext()), R.color.primary));
            }
        }
        errorMessageView = findViewById(R.id.tvErrorMessage);
        activeButton = findViewById(R.id.in_active);

        // If the extra is absent, getStringExtra returns null and the text view is given empty
        // text.
        errorMessageView.setText(getIntent().getStringExtra("ErrorMessage"));

        activeButton.setOnClickListener(new DebugClickListener(6, this));

    }
}
