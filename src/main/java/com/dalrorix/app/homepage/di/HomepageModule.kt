package com.dalrorix.app.homepage.di

import com.dalrorix.app.homepage.landingpage.presenter.LandingPageViewModel
import com.dalrorix.app.inbox.presentation.list.viewmodel.InboxViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The home's view models, and the inbox's. */
val HomepageModule = module {
    viewModel { LandingPageViewModel(get()) }
    viewModel { InboxViewModel() }
}
