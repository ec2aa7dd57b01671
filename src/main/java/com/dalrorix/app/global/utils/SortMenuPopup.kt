package com.dalrorix.app.global.utils

import android.widget.PopupMenu

/** A sort menu on screen, which its screen closes once a choice is made. */
class SortMenuPopup(private val popup: PopupMenu) {
    fun dismiss() = popup.dismiss()
}
