package com.dalrorix.app.pax.countrysearch.presentation

import android.os.Bundle
import androidx.navigation.NavArgs
import com.dalrorix.app.pax.countrysearch.presentation.model.CountrySearchFragmentNavigationModel

/**
 * The country search's argument: the title it shows and the data it hands back with the country.
 */
data class CountrySearchFragmentArgs(
    val countrySearchFragmentNavigationModel: CountrySearchFragmentNavigationModel?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CountrySearchFragmentArgs {
            bundle.classLoader = CountrySearchFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            return CountrySearchFragmentArgs(bundle.getParcelable("countrySearchFragmentNavigationModel"))
        }
    }
}
