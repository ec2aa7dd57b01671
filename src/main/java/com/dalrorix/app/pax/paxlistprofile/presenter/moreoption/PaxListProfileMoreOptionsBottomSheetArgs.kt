/*
 * Reads the more-options sheet's passenger model from its bundle and fails fast when the model is
 * absent, unlike the pax list's nullable argument.
 */
package com.dalrorix.app.pax.paxlistprofile.presenter.moreoption

import android.os.Bundle
import androidx.navigation.NavArgs
import com.dalrorix.app.pax.paxlistprofile.presenter.moreoption.model.PaxListProfileMoreOptionBottomSheetNavigationModel

/**
 * The more-options sheet's argument: the passenger it offers edit and delete for, and its row.
 */
data class PaxListProfileMoreOptionsBottomSheetArgs(
    val navigationModel: PaxListProfileMoreOptionBottomSheetNavigationModel
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaxListProfileMoreOptionsBottomSheetArgs {
            // This class loader lets the bundle unparcel the app's model class.
            bundle.classLoader = PaxListProfileMoreOptionsBottomSheetArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val model = bundle.getParcelable<PaxListProfileMoreOptionBottomSheetNavigationModel>("navigationModel")
                ?: throw IllegalArgumentException("Argument \"navigationModel\" is missing")
            return PaxListProfileMoreOptionsBottomSheetArgs(model)
        }
    }
}
