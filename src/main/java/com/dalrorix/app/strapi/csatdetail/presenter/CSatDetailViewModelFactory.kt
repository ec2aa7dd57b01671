/*
 * Supplies ViewModelProvider with a fresh rating dialog view model.
 */
package com.dalrorix.app.strapi.csatdetail.presenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the rating dialog's view model. */
class CSatDetailViewModelFactory : ViewModelProvider.Factory {

    /**
     * modelClass is ignored, and the cast is unchecked because T is erased.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CSatDetailViewModel() as T
}
