/*
 * Hooks the dialog's show event to reach the Material bottom-sheet container and set its
 * behaviour.
 */
package com.dalrorix.app.global.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets: each opens fully expanded, above the keyboard.
 */
open class BaseBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet container exists only once the dialog is shown, so the lookup waits for the
        // show event.
        dialog.setOnShowListener {
            dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With collapsing skipped, dragging the sheet down hides it instead of stopping at
                // the peek height.
                behavior.skipCollapsed = true
            }
        }
        return dialog
    }
}
