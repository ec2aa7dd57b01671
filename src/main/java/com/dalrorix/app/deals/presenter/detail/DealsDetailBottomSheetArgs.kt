/*
 * Carries the deal the detail sheet shows, read back from the navigation arguments.
 */
package com.dalrorix.app.deals.presenter.detail

import android.os.Bundle
import androidx.navigation.NavArgs
import com.dalrorix.app.pagesview.domain.model.items.DealsModel

/** The detail sheet's argument: the deal it shows. */
class DealsDetailBottomSheetArgs(val dealsModel: DealsModel) : NavArgs {
    companion object {
        /**
         * Reads the "dealsModel" parcelable. A bundle without it throws NullPointerException at
         * the !!.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = DealsDetailBottomSheetArgs(bundle.getParcelable("dealsModel")!!)
    }
}
