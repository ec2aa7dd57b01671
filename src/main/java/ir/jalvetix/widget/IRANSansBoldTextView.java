/*
 * Gives a TextView the typeface ViewUtils returns for "shabna_bold" from each constructor.
 * Layout-editor previews are skipped.
 */
package ir.jalvetix.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import ir.jalvetix.utils.ViewUtils;

public class IRANSansBoldTextView extends TextView {

    public IRANSansBoldTextView(Context context) {
        super(context);
        // isInEditMode is true in the IDE preview, where the custom font is not loaded.
        if(!isInEditMode())
            applyFont();
    }

    public IRANSansBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode())
            applyFont();

    }

    public IRANSansBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode())
            applyFont();

    }

    private void applyFont() {
        // Applied with NORMAL style, so no synthetic bold or italic is added.
        setTypeface(ViewUtils.getTypeface(getContext(), "shabna_bold"), Typeface.NORMAL);
    }
}
