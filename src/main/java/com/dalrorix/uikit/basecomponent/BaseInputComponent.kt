package com.dalrorix.uikit.basecomponent

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Base of the UI kit's input fields: each shows the value chosen as its label. */
abstract class BaseInputComponent(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    abstract fun setLabel(label: String?)
}
