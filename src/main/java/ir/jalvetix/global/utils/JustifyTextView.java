/*
 * TextView that turns on inter-word justification on Android O and later, with small wrappers over
 * TextView's typeface, text size and line spacing setters.
 */
package ir.jalvetix.global.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text whose lines fill the full width (justified between words).
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        this(context, null);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Older versions lack setJustificationMode, so there the text keeps its normal alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }

    public void setTypeFace(Typeface typeface) {
        setTypeface(typeface);
    }

    public void applyTextSize(int unit, float size) {
        setTextSize(unit, size);
    }

    /** Adds the given pixels between lines. */
    public void setLineSpacing(int extra) {
        // Passes 1f as the multiplier, so only the extra pixels change the spacing.
        setLineSpacing(extra, 1f);
    }
}
