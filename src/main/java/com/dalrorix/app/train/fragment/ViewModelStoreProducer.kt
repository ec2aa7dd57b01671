/*
 * Returns the view model store of a lazily fetched back-stack entry, so view models kept there
 * live as long as that entry.
 */
package com.dalrorix.app.train.fragment

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.KProperty

class ViewModelStoreProducer(
    private val backStackEntryLazy: Lazy<NavBackStackEntry>,
    private val backStackEntryProperty: KProperty<*>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = backStackEntryLazy.value.viewModelStore
}
