package com.dalrorix.app.domesticflight.di

import app.prefs.PrefsHolder
import com.dalrorix.app.domesticflight.viewmodel.SearchDomesticFlightViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The domestic flight search's view model, which the flight search form gets from Koin. */
val DomesticFlightModule = module {
    viewModel { SearchDomesticFlightViewModel(PrefsHolder.getPreferences()) }
}
