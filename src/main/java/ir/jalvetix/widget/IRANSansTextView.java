/*
 * Gives a TextView the typeface Typefaces returns for "shabnam", at normal style, from each
 * constructor. Layout-editor preview skips it.
 */
package ir.jalvetix.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import ir.jalvetix.utils.Typefaces;

public class IRANSansTextView extends TextView {

    public IRANSansTextView(Context context) {
        super(context);
        // isInEditMode is true in the IDE preview, where the custom font is not loaded.
        if (!isInEditMode())
            applyFont();
    }

    public IRANSansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            applyFont();
    }

    public IRANSansTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            applyFont();
    }

    private void applyFont() {
        // Uses Typefaces rather than ViewUtils as the font source, the same helper the spinner
        // uses.
        setTypeface(Typefaces.getTypeface(getContext(), "shabnam"), Typeface.NORMAL);
    }

}
