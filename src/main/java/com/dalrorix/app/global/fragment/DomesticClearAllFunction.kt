package com.dalrorix.app.global.fragment

import com.dalrorix.app.domesticflight.viewmodel.SearchDomesticFlightViewModel

/**
 * Exposes the view model's clearAllRecentSearches as a no-argument callback.
 */
class DomesticClearAllFunction(private val viewModel: SearchDomesticFlightViewModel) : () -> Unit {
    override fun invoke() {
        return invokeClearAll()
    }

    fun invokeClearAll() {
        viewModel.clearAllRecentSearches()
    }
}
