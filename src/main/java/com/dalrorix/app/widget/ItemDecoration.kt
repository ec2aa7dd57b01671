package com.dalrorix.app.widget

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/** A thin line between a vertical list's rows. */
class ItemDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
