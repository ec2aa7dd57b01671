/*
 * Adapts the view model into a no-argument function that calls clearAll when invoked.
 */
package com.dalrorix.app.internationalhotel.fragment

import com.dalrorix.app.internationalhotel.viewmodel.HotelSearchViewModel

private class ClearAllReference(private val viewModel: HotelSearchViewModel) : () -> Unit {
    override operator fun invoke() {
        viewModel.clearAll()
    }
}
