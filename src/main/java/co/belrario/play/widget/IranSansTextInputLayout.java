/*
 * Text input layout that only passes its constructor arguments on to TextInputLayout and adds no
 * behaviour of its own.
 */
package co.belrario.play.widget;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

public class IranSansTextInputLayout extends TextInputLayout {

    public IranSansTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
