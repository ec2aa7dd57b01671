/*
 * Gives an AppCompatRadioButton the typeface ViewUtils returns for "shabna_bold" and a transparent
 * background. Each of its three constructors does this, except in layout-editor preview.
 */
package ir.jalvetix.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import ir.jalvetix.utils.ViewUtils;

public class IRANSansRadioButton extends AppCompatRadioButton {

    public IRANSansRadioButton(Context context) {
        super(context);
        // isInEditMode is true in the IDE preview. There both the font and the background change
        // are skipped, so the preview shows default styling.
        if (!isInEditMode()) {
            applyFont();
            // A transparent background lets the parent's background show behind the button.
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    public IRANSansRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            applyFont();
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

    }

    public IRANSansRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            applyFont();
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

    }

    private void applyFont() {
        // NORMAL style means no synthetic bold or italic is added.
        setTypeface(ViewUtils.getTypeface(getContext(), "shabna_bold"), Typeface.NORMAL);
    }
}
