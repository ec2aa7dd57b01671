package com.dalrorix.app.hotel.presentation.detail

import androidx.navigation.fragment.findNavController
import com.dalrorix.app.hotel.data.entity.detail.HotelOfferResultEntity
import com.dalrorix.app.hotel.data.entity.detail.HotelRoomResultEntity
import com.dalrorix.app.hotel.data.entity.detail.HotelRoomEntity
import com.dalrorix.app.hotel.domain.model.HotelDetail
import com.dalrorix.app.hotel.domain.model.HotelImage
import com.dalrorix.app.hotel.presentation.toPriceFormat
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import com.dalrorix.uikit.extensions.setVisible
import com.google.android.material.appbar.AppBarLayout
import ir.jalvetix.R
import kotlin.math.abs

/** Shows the loaded hotel's name and images on the page; a failed page shows its message. */
class HotelDetailObserver(private val fragment: HotelDetailFragment) : (Resource<HotelDetail>?) -> Unit {
    override fun invoke(state: Resource<HotelDetail>?) {
        val detail = (state as? Success<HotelDetail>)?.data
        fragment.binding.hotelName.text = detail?.details?.name ?: (state as? ErrorResource)?.message.orEmpty()
        if (detail != null) fragment.showImages(detail.images.map { HotelImage(it) })
    }
}

/** The hotel chosen in the list: its name until the page loads, and its lowest price. */
class HotelObserver(private val fragment: HotelDetailFragment) : (HotelOfferResultEntity?) -> Unit {
    override fun invoke(hotel: HotelOfferResultEntity?) {
        if (fragment.binding.hotelName.text.isNullOrEmpty()) fragment.binding.hotelName.text = hotel?.name?.fa.orEmpty()
        hotel?.minPrice?.let { fragment.binding.price.text = fragment.getString(R.string.hotel_price_from, it.toPriceFormat()) }
    }
}

/** The price box shows the cheapest room offered for the search. */
class RoomsObserver(private val fragment: HotelDetailFragment) : (List<HotelRoomEntity>) -> Unit {
    override fun invoke(rooms: List<HotelRoomEntity>) {
        rooms.mapNotNull { it.price }.minOrNull()?.let {
            fragment.binding.price.text = fragment.getString(R.string.hotel_price_from, it.toPriceFormat())
        }
    }
}

/** With no room offered for the search (or a failed call), the price box says so. */
class RoomsStateObserver(private val fragment: HotelDetailFragment) : (Resource<HotelRoomResultEntity>?) -> Unit {
    override fun invoke(state: Resource<HotelRoomResultEntity>?) {
        val noRoom = state is ErrorResource || (state as? Success<HotelRoomResultEntity>)?.data?.rooms.isNullOrEmpty() && state != null
        if (noRoom) fragment.binding.price.text = fragment.getString(R.string.hotel_no_rooms)
    }
}

/** Closes the hotel page. */
class BackClickListener(private val fragment: HotelDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().popBackStack()
    }
}

/** The gallery's report of an image: the page remembers which image it shows. */
class ReportImageCallback(private val fragment: HotelDetailFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        fragment.detailViewModel.currentImageIndex.value = index
    }
}

class CurrentImageIndexCallback(private val fragment: HotelDetailFragment) : (Int, Int) -> Unit {
    override fun invoke(index: Int, total: Int) {
        if (index >= 0) fragment.detailViewModel.currentImageIndex.value = index
    }
}

/** The second toolbar shows once the header has collapsed. */
class AppBarOffsetListener(private val fragment: HotelDetailFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBar: AppBarLayout, offset: Int) {
        fragment.showSecondToolbar = appBar.totalScrollRange > 0 && abs(offset) >= appBar.totalScrollRange
        fragment.binding.toolbarSecond.setVisible(fragment.showSecondToolbar)
    }
}
