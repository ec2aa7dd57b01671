package com.dalrorix.app.global.fragment

import com.dalrorix.app.internationalflight.viewmodel.SearchInternationalFlightViewModel

/**
 * Exposes the view model's clearAll as a no-argument callback.
 */
class InternationalClearAllFunction(private val viewModel: SearchInternationalFlightViewModel) : () -> Unit {
    override fun invoke() {
        return invokeClearAll()
    }

    fun invokeClearAll() {
        viewModel.clearAllRecentSearches()
    }
}
