package com.dalrorix.app.deals.presenter.detail

import androidx.navigation.fragment.findNavController
import com.dalrorix.app.deeplink.DeepLinkNavigator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A sheet whose action opens an in-app link, after the sheet is closed. */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    fun openAction(link: String) {
        val controller = findNavController()
        dismiss()
        DeepLinkNavigator(controller, link).navigate()
    }
}
