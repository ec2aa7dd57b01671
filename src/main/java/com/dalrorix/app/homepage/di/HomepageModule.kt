package com.dalrorix.app.homepage.di

import com.dalrorix.app.homepage.landingpage.presenter.LandingPageViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The home's view models. */
val HomepageModule = module {
    viewModel { LandingPageViewModel(get()) }
}
