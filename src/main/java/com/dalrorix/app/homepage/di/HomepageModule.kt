package com.dalrorix.app.homepage.di

import com.dalrorix.app.deals.presenter.list.DealsViewModel
import com.dalrorix.app.homepage.landingpage.presenter.LandingPageViewModel
import com.dalrorix.app.inbox.presentation.list.viewmodel.InboxViewModel
import com.dalrorix.app.pricealert.data.repository.PriceAlertRepository
import com.dalrorix.app.pricealert.presentation.viewmodel.AlertResultViewModel
import com.dalrorix.app.pricealert.presentation.viewmodel.AlertViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import com.dalrorix.mytrips.list.presenter.OrderListViewModel
import org.koin.dsl.module

/** The home's view models, the inbox's, the deals', the price alert's and the order list's. */
val HomepageModule = module {
    viewModel { LandingPageViewModel(get()) }
    viewModel { InboxViewModel() }
    viewModel { DealsViewModel() }
    single { PriceAlertRepository() }
    viewModel { AlertViewModel(get()) }
    viewModel { AlertResultViewModel(get()) }
    viewModel { OrderListViewModel() }
}
