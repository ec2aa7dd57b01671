package ir.jalvetix.global.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view for long messages, justified where the platform can (API 26 and later).
 */
public class JustifyTextView extends AppCompatTextView {

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            setJustificationMode(android.text.Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    public void setTypeFace(Typeface typeface) {
        setTypeface(typeface);
    }
}
