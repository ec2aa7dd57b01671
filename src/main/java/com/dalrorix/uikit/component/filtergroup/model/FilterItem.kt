package com.dalrorix.uikit.component.filtergroup.model

import android.view.View

/**
 * One filter of a FilterGroupComponent: its view, how many of its options are selected, and the
 * callback it runs when that changes.
 */
interface FilterItem {
    var callback: (() -> Unit)?

    fun view(): View

    fun count(): Int
}
