// Stand-in for Material's CircularProgressIndicator (material 1.3+; the build links material 1.2.1,
// whose resources are the newest aapt can link, and that version lacks the class): a determinate
// progress bar from 0 to 100 (android's horizontal style), its progress set by the app.
package com.google.android.material.progressindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircularProgressIndicator extends ProgressBar {

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal);
        setIndeterminate(false);
        setMax(100);
    }
}
