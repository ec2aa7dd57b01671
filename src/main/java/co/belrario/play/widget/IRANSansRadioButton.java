/*
 * Radio button that sets the bold IRANSans font and a transparent background when it is
 * constructed, except in the layout editor where isInEditMode returns true.
 */
package co.belrario.play.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import co.belrario.play.utils.ViewUtils;

import ir.jalvetix.R;

public class IRANSansRadioButton extends AppCompatRadioButton {

    public IRANSansRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            applyBoldTypeface();
            // The transparent background is also skipped in the layout editor, because it sits
            // inside the same isInEditMode check.
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    private void applyBoldTypeface() {
        setTypeface(ViewUtils.getFont(R.font.iran_sans_bold, "iran_sans_bold"), Typeface.NORMAL);
    }

}
