package com.dalrorix.app.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/** The search forms' scrolling container: the search fragments scroll it to the field in use. */
class CustomScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs)
