/*
 * Number picker that gives the regular IRANSans font to each EditText child as that child is
 * added. Each of the three addView overrides first calls the superclass and then the shared
 * helper, so the font is applied whichever overload adds the input field. Children of any other
 * type are left unchanged.
 */
package co.belrario.play.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

public class IranSansNumberPicker extends NumberPicker {

    /**
     * Adds no setup of its own; a child added while the superclass is being built still passes
     * through the overridden addView methods.
     */
    public IranSansNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        applyTypefaceToEditText(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        applyTypefaceToEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        applyTypefaceToEditText(child);
    }

    private void applyTypefaceToEditText(View view) {
        // The instanceof test skips every child that is not a text field, so buttons and dividers
        // keep their own styling.
        if (view instanceof EditText) {
            EditText numberEditText = (EditText) view;
            numberEditText.setTypeface(ViewUtils.font(R.font.iran_sans_regular, "iran_sans"), Typeface.NORMAL);
        }
    }
}
