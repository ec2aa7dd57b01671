/*
 * Declares a single accessor through which implementers hand out their ListStore.
 */
package app.binding

import app.lists.ListStore

interface BindingProvider {
    fun getBinding(): ListStore
}
