/*
 * Registers the tour screens' view models with Koin, each created fresh by its no-argument
 * constructor except RoomPaxViewModel.
 */
package com.dalrorix.app.business.tour.di

import com.dalrorix.app.business.plus.search.presentation.BusSearchMapper
import com.dalrorix.app.business.tour.details.presenter.TourDetailsViewModel
import com.dalrorix.app.business.tour.homesearch.citysearch.presentation.TourCitySearchViewModel
import com.dalrorix.app.business.tour.homesearch.search.presenter.TourSearchViewModel
import com.dalrorix.app.business.tour.pdp.presenter.list.PdpListViewModel
import com.dalrorix.app.business.tour.plp.presenter.list.TourPlpListViewModel
import com.dalrorix.app.business.tour.homesearch.roompax.presenter.RoomPaxViewModel
import com.dalrorix.app.business.tour.pdp.presenter.filter.FilterViewModel
import com.dalrorix.app.business.tour.plp.presenter.filter.TourPlpFilterPresenter
import ir.jalvetix.R
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The tour and city-guide screens' view models, as their screens ask Koin for them. */
object TourModule {
    val module = module {
        viewModel { TourSearchViewModel() }
        viewModel { TourCitySearchViewModel() }
        viewModel { TourPlpListViewModel() }
        viewModel { PdpListViewModel() }
        viewModel { TourDetailsViewModel() }
        viewModel { TourPlpFilterPresenter() }
        viewModel { FilterViewModel() }
        viewModel { BusSearchMapper() }
        // The missing-age message is resolved from resources once, when the view model is created,
        // so Koin must have been started with an Android context.
        viewModel { RoomPaxViewModel(androidContext().getString(R.string.tour_room_pax_child_age_missing)) }
    }
}
