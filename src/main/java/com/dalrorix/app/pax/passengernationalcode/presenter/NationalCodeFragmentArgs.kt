package com.dalrorix.app.pax.passengernationalcode.presenter

import android.os.Bundle
import androidx.navigation.NavArgs
import com.dalrorix.app.pax.passengernationalcode.presenter.model.navigation.NationalCodeFragmentNavigationModel

/**
 * The national code screen's argument: the seats a code is asked for and the buyer's phone.
 */
data class NationalCodeFragmentArgs(val navigationModel: NationalCodeFragmentNavigationModel?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NationalCodeFragmentArgs {
            bundle.classLoader = NationalCodeFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            return NationalCodeFragmentArgs(bundle.getParcelable("nationalCodeFragmentNavigationModel"))
        }
    }
}
