/*
 * Renders one text from the shared hotel-page model: the full info summary, or only the address
 * when built with map = true. The model comes from Koin, scoped to the hotel_pdp navigation
 * graph's store, so this fragment sees the same loaded hotel as the graph's other screens. The
 * text is redrawn whenever hotelInfo changes.
 */
package com.dalrorix.app.hotel.presentation.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.hotel.domain.model.HotelDetail
import com.dalrorix.core.resource.Success
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.context.GlobalContext

/**
 * The hotel page's first tab: the loaded hotel's stars, guest score, address and check-in and
 * check-out times ([map] true: the map tab, which shows where it is, its address).
 */
open class HotelInfoFragment(private val map: Boolean = false) : Fragment(R.layout.fragment_hotel_info) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Requires hotel_pdp to be on the back stack; getViewModelStoreOwner throws otherwise.
        val store = findNavController().getViewModelStoreOwner(R.id.hotel_pdp).viewModelStore
        // Asking through that store returns the instance already kept there, or creates it there.
        val viewModel: HotelDetailViewModel = GlobalContext.get().getViewModel(
            ViewModelParameter(HotelDetailViewModel::class, null, null, arguments ?: Bundle(), store, null)
        )
        val text = view.findViewById<TextView>(R.id.hotel_info_text)
        // Observed with the view's lifecycle, so updates stop when the view is destroyed.
        viewModel.hotelInfo.observe(viewLifecycleOwner) { state ->
            val details = (state as? Success<HotelDetail>)?.data?.details
            // Stars are truncated, so 4.5 shows as 4 and a missing star shows as 0. A missing
            // score shows as empty text.
            text.text = when {
                // While the state is null (loading) or an error, the text is blank.
                details == null -> ""
                map -> details.address.orEmpty()
                else -> getString(
                    R.string.hotel_info,
                    details.star?.toInt() ?: 0,
                    details.score?.toString().orEmpty(),
                    details.address.orEmpty(),
                    details.checkInTime.orEmpty(),
                    details.checkoutTime.orEmpty()
                )
            }
        }
    }
}
