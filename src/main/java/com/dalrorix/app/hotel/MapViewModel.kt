package com.dalrorix.app.hotel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The list map's state in the hotel_available graph: the pin tapped, and the map's title and subtitle. */
class MapViewModel : ViewModel() {

    val selectedMarkerLiveData: MutableLiveData<HotelMarker?>? = MutableLiveData()

    var headerInfo = HeaderInfo()

    data class HeaderInfo(val title: String? = null, val subtitle: String? = null)
}
