/*
 * Text view that sets the regular IRANSans font when it is constructed, except in the layout
 * editor where isInEditMode returns true.
 */
package co.belrario.play.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import co.belrario.play.utils.ViewUtils;

import ir.jalvetix.R;

public class IRANSansTextView extends AppCompatTextView {

    public IRANSansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) applyRegularTypeface();
    }

    private void applyRegularTypeface() {
        // Typeface.NORMAL asks for the font's plain style, with no extra bold or italic applied.
        setTypeface(ViewUtils.getFont(R.font.iran_sans_regular, "iran_sans"), Typeface.NORMAL);
    }

}
