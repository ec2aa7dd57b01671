package com.dalrorix.app.room.converter

import android.view.View
import androidx.annotation.ColorRes

/** The colour of a colour resource, for the view's theme (the same as view.resolveColor). */
fun resolveColor(view: View, @ColorRes colorRes: Int): Int = view.color(colorRes)
