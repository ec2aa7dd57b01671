/*
 * Registers the hotel and search screens' view models with Koin, which builds each one on request
 * by its class. Every entry calls a no-argument constructor, so Koin passes none of these view
 * models any arguments or dependencies.
 */
package com.dalrorix.app.hotel.di

import com.dalrorix.app.citySearch.presentation.CitySearchViewModel
import com.dalrorix.app.citysearch.presentation.SearchViewModel as CityAndHotelSearchViewModel
import com.dalrorix.app.hotel.MapViewModel
import com.dalrorix.app.hotel.presentation.detail.HotelDetailViewModel
import com.dalrorix.app.hotel.presentation.detail.editsearch.SearchViewModel
import com.dalrorix.app.hotel.presentation.detail.review.HotelReviewViewModel
import com.dalrorix.app.hotel.presentation.detail.room.CancelRoomViewModel
import com.dalrorix.app.hotel.presentation.detail.room.HotelRoomsViewModel
import com.dalrorix.app.hotel.presentation.list.HotelListViewModel
import com.dalrorix.app.tracker.BusSearchPageViewModel
import com.dalrorix.app.internationalhotel.viewmodel.HotelSearchViewModel
import com.dalrorix.app.internationalhotel.viewmodel.SearchHotelViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The hotel screens' view models, as their screens ask Koin for them. */
object HotelModule {
    /**
     * Built once, on the first use of HotelModule, because it is a property of an object.
     */
    val module = module {
        viewModel { CancelRoomViewModel() }
        viewModel { CitySearchViewModel() }
        viewModel { HotelDetailViewModel() }
        viewModel { HotelRoomsViewModel() }
        viewModel { HotelReviewViewModel() }
        viewModel { HotelSearchViewModel() }
        viewModel { SearchHotelViewModel() }
        viewModel { HotelListViewModel() }
        // This is the detail's edit-search view model; the city search one shares its simple name
        // and is imported as CityAndHotelSearchViewModel.
        viewModel { SearchViewModel() }
        viewModel { MapViewModel() }
        viewModel { CityAndHotelSearchViewModel() }
        viewModel { BusSearchPageViewModel() }
    }
}
