package com.dalrorix.app.global.fragment

import com.dalrorix.app.domesticflight.viewmodel.DomesticFlightSearchViewModel

/**
 * Exposes the view model's clearAll as a no-argument callback.
 */
class DomesticClearAllFunction(private val viewModel: DomesticFlightSearchViewModel) : () -> Unit {
    override fun invoke() {
        return invokeClearAll()
    }

    fun invokeClearAll() {
        viewModel.clearAll()
    }
}
