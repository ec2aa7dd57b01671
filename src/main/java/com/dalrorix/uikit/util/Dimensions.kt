package com.dalrorix.uikit.util

import android.content.Context
import com.dalrorix.uikit.extensions.dp as dpOf

/** This many density-independent pixels in pixels. */
fun Int.dp(context: Context): Int = context.dpOf(this)
