/*
 * Button whose constructor applies the bold font resource, so every layout that uses it gets that
 * face without extra code.
 */
package com.dalrorix.app.widget.removeallofthem;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import ir.jalvetix.R;

import androidx.core.content.res.ResourcesCompat;

public class IRANSansButton extends AppCompatButton {

    public IRANSansButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Skipped in the layout editor preview, which keeps the default typeface.
        if (!isInEditMode()) {
            setTypeface(ResourcesCompat.getFont(getContext(), R.font.iran_sans_bold), Typeface.NORMAL);
        }
    }
}
