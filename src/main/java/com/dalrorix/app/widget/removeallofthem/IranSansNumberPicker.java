/*
 * Number picker that sets the regular font on every EditText child as it is attached, by routing
 * three addView overloads through one static helper; the constructor itself adds nothing else.
 */
package com.dalrorix.app.widget.removeallofthem;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import ir.jalvetix.R;

import androidx.core.content.res.ResourcesCompat;

public class IranSansNumberPicker extends NumberPicker {

    public IranSansNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children that are not EditText are left unchanged; the helper reads nothing from the picker
     * instance, so it works even if an overload runs before this class's constructor body.
     */
    public static void applyFont(View view) {
        if (view instanceof EditText) {
            Typeface typeface = ResourcesCompat.getFont(
                    view.getContext(),
                    R.font.iran_sans_regular
            );
            ((EditText) view).setTypeface(typeface, Typeface.NORMAL);
        }
    }

    @Override
    public final void addView(View child) {
        // The child is attached first and restyled afterwards.
        super.addView(child);
        applyFont(child);
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        applyFont(child);
    }

    @Override
    public final void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        applyFont(child);
    }
}
