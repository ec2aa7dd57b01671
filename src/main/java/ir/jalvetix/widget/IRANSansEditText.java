/*
 * Gives an AppCompatEditText the typeface ViewUtils returns for "shabnam", at normal style, from
 * each of its three constructors. Previews in the layout editor skip it.
 */
package ir.jalvetix.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import ir.jalvetix.utils.ViewUtils;

public class IRANSansEditText extends AppCompatEditText {

    public IRANSansEditText(Context context) {
        super(context);
        // isInEditMode is true in the IDE preview, where the custom font is not loaded.
        if(!isInEditMode())
            applyFont();
    }

    public IRANSansEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode())
            applyFont();

    }

    public IRANSansEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode())
            applyFont();

    }

    private void applyFont() {
        // NORMAL style means no synthetic bold or italic is added.
        setTypeface(ViewUtils.getTypeface(getContext(), "shabnam"), Typeface.NORMAL);
    }
}
