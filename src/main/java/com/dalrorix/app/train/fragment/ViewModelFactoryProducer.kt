/*
 * Supplies a view model factory: the given producer's factory when one is present, otherwise the
 * default factory of a lazily fetched back-stack entry.
 */
package com.dalrorix.app.train.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.KProperty

class ViewModelFactoryProducer(
    private val factoryProducer: (() -> ViewModelProvider.Factory)?,
    private val backStackEntryLazy: Lazy<NavBackStackEntry>,
    private val backStackEntryProperty: KProperty<*>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // backStackEntryLazy is read only on the fallback path.
        return factoryProducer?.invoke() ?: backStackEntryLazy.value.defaultViewModelProviderFactory
    }
}
