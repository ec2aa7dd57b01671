/*
 * Gets a CitySearchViewModel scoped to a navigation graph. Fragments in that graph therefore share
 * one instance from the graph's view model store.
 */
package com.dalrorix.app.internationalhotel.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.citySearch.presentation.CitySearchViewModel
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SharedGraphViewModelProvider(
    private val fragment: Fragment,
    private val navGraphId: Int,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> CitySearchViewModel {
    override operator fun invoke(): CitySearchViewModel {
        // This throws if navGraphId is not on the controller's back stack, so it must run while
        // that graph is active.
        val storeOwner = fragment.findNavController().getViewModelStoreOwner(navGraphId)
        val viewModelStore = storeOwner.viewModelStore
        // Uses the global Koin context rather than the fragment's. It passes the fragment
        // arguments, or an empty bundle, as default state and no state registry.
        return GlobalContext.get().getViewModel(
            ViewModelParameter(
                CitySearchViewModel::class,
                qualifier,
                parameters,
                fragment.arguments ?: Bundle(),
                viewModelStore,
                null
            )
        )
    }
}
