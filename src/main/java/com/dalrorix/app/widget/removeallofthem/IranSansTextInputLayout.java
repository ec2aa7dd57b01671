/*
 * Text input layout that only forwards the two-argument constructor and adds no behaviour of its
 * own, so layouts can name it directly.
 */
package com.dalrorix.app.widget.removeallofthem;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

public class IranSansTextInputLayout extends TextInputLayout {

    public IranSansTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
