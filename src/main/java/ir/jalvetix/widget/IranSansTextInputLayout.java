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
    }

    /**
     * Only this three-argument constructor sets the "shabnam" font and a transparent background.
     * The other two keep the base styling.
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
