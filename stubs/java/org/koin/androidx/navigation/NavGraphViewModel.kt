// Stand-in for koin-androidx-navigation's koinNavGraphViewModel: the one served build (3.2.0) is
// built against Koin 3.2 and does not link with the Koin 3.0.1 the program uses.
package org.koin.androidx.navigation

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** The Koin view model kept by the navigation graph [navGraphId], shared by that graph's screens. */
inline fun <reified VM : ViewModel> Fragment.koinNavGraphViewModel(
    @IdRes navGraphId: Int,
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<VM> = lazy(LazyThreadSafetyMode.NONE) {
    val entry = findNavController().getBackStackEntry(navGraphId)
    GlobalContext.get().getViewModel(
        ViewModelParameter(VM::class, qualifier, parameters, entry.arguments ?: Bundle(), entry.viewModelStore, entry)
    )
}
