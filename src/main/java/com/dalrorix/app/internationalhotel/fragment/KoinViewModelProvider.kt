/*
 * Supplies HotelSearchViewModel through the fragment's Koin instance as a function that can be
 * called later. Each call asks the owner supplier for a store and state registry. It then looks up
 * the view model with the qualifier, the optional parameters and the optional default state.
 */
package com.dalrorix.app.internationalhotel.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dalrorix.app.internationalhotel.viewmodel.HotelSearchViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class KoinViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val state: (() -> Bundle)?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> HotelSearchViewModel {
    override operator fun invoke(): HotelSearchViewModel {
        // The owner is read here rather than in the constructor, so its store and registry are
        // taken at call time.
        val viewModelOwner = owner()
        // A null state supplier passes no default state bundle to the view model.
        return fragment.getKoin().getViewModel(
            ViewModelParameter(
                HotelSearchViewModel::class,
                qualifier,
                parameters,
                state?.invoke(),
                viewModelOwner.store,
                viewModelOwner.stateRegistry
            )
        )
    }
}
