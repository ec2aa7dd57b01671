package com.dalrorix.app.global.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import ir.jalvetix.R

/** Asks before the recent searches are cleared; on yes, runs the clear. */
class ClearRecentSearchDialog(private val context: Context, private val onClear: () -> Unit) {

    fun showDialog() {
        AlertDialog.Builder(context)
            .setMessage(R.string.clear_recent_search_question)
            .setPositiveButton(R.string.yes) { _, _ -> onClear() }
            .setNegativeButton(R.string.no, null)
            .show()
    }
}
