/*
 * Edit text whose constructor applies the regular font resource, so each instance built from
 * layout attributes shows that face.
 */
package com.dalrorix.app.widget.removeallofthem;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import ir.jalvetix.R;

import androidx.core.content.res.ResourcesCompat;

public class IRANSansEditText extends AppCompatEditText {

    public IRANSansEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Editor previews skip the font lookup and keep the default typeface.
        if (!isInEditMode()) {
            setTypeface(ResourcesCompat.getFont(getContext(), R.font.iran_sans_regular), Typeface.NORMAL);
        }
    }
}
