package app.binding

import store.ListStore

/**
 * Implemented by components that expose their ListStore binding.
 */
interface BindingProvider {
    fun getBinding(): ListStore
}
