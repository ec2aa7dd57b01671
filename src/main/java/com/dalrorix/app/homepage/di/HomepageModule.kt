/*
 * Registers the home's and its tabs' view models with Koin, each created for its owner, plus one
 * PriceAlertRepository shared as a single. Both alert view models resolve that same repository
 * through get().
 */
package com.dalrorix.app.homepage.di

import com.dalrorix.app.deals.presenter.list.DealsViewModel
import com.dalrorix.app.homepage.landingpage.presenter.LandingPageViewModel
import com.dalrorix.app.inbox.presentation.list.viewmodel.InboxViewModel
import com.dalrorix.app.marketreview.presenter.viewmodel.MarketReviewViewModel
import com.dalrorix.app.pricealert.data.repository.PriceAlertRepository
import com.dalrorix.app.pricealert.presentation.viewmodel.AlertResultViewModel
import com.dalrorix.app.pricealert.presentation.viewmodel.AlertViewModel
import com.dalrorix.app.global.fragment.travelbook.data.TravelBookApi
import com.dalrorix.app.global.fragment.travelbook.presentation.TravelBookViewModel
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.strapi.csatdetail.presenter.CSatDetailViewModel
import ir.jalvetix.R
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import com.dalrorix.mytrips.list.presenter.OrderListViewModel
import org.koin.dsl.module

/** The home's view models, the inbox's, the deals', the price alert's, the profile's travel books', the review sheet's, the trip rating's and the order list's. */
val HomepageModule = module {
    viewModel { LandingPageViewModel(get()) }
    viewModel { InboxViewModel() }
    viewModel { DealsViewModel() }
    single { PriceAlertRepository() }
    viewModel { AlertViewModel(get()) }
    viewModel { AlertResultViewModel(get()) }
    // The travel book view model gets its API from the shared Retrofit client and its empty and
    // failure messages as text already read from resources.
    viewModel {
        TravelBookViewModel(
            RetrofitClient.getInstance().create(TravelBookApi::class.java),
            androidContext().getString(R.string.travel_book_empty),
            androidContext().getString(R.string.travel_book_failed)
        )
    }
    // Given the Application itself rather than an activity context.
    viewModel { MarketReviewViewModel(androidApplication()) }
    viewModel { CSatDetailViewModel() }
    viewModel { OrderListViewModel() }
}
