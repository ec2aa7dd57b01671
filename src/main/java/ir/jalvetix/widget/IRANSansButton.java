/*
 * Gives a Button the typeface ViewUtils returns for "shabna_bold" from each constructor. Loading
 * is skipped in layout-editor preview.
 */
package ir.jalvetix.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import ir.jalvetix.utils.ViewUtils;

public class IRANSansButton extends Button {

    public IRANSansButton(Context context) {
        super(context);
        // isInEditMode is true in the IDE preview, where the custom font is not loaded.
        if(!isInEditMode())
            applyFont();
    }

    public IRANSansButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode())
            applyFont();

    }

    public IRANSansButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode())
            applyFont();

    }

    private void applyFont() {
        // NORMAL style means no synthetic styling is layered on the font.
        setTypeface(ViewUtils.getTypeface(getContext(), "shabna_bold"), Typeface.NORMAL);
    }
}
