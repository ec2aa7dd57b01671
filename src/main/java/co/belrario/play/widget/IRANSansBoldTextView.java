/*
 * Text view that sets the bold IRANSans font when it is constructed, except in the layout editor
 * where isInEditMode returns true.
 */
package co.belrario.play.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import co.belrario.play.utils.ViewUtils;

import ir.jalvetix.R;

public class IRANSansBoldTextView extends AppCompatTextView {

    public IRANSansBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) applyBoldTypeface();
    }

    private void applyBoldTypeface() {
        // Typeface.NORMAL adds no synthetic styling, so the weight comes from the bold font
        // itself.
        setTypeface(ViewUtils.getFont(R.font.iran_sans_bold, "iran_sans_bold"), Typeface.NORMAL);
    }
}
