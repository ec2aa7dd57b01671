package ir.jalvetix.widget;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

import ir.jalvetix.utils.ViewUtils;

public class IranSansTextInputLayout extends TextInputLayout {

    public IranSansTextInputLayout(Context context) {
        super(context);
    }

    public IranSansTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            applyFont();
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * This and the two-argument constructor, which layout inflation calls, set the "shabnam" font
     * and a transparent background. The one-argument one keeps the base styling.
     */
    public IranSansTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            applyFont();
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }
    private void applyFont() {
        setTypeface(ViewUtils.getTypeface(getContext(), "shabnam"));
    }
}
