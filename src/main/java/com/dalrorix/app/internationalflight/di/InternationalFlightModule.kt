package com.dalrorix.app.internationalflight.di

import app.prefs.PrefsHolder
import com.dalrorix.app.internationalflight.viewmodel.SearchInternationalFlightViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The international flight search's view model, which the flight search form gets from Koin. */
val InternationalFlightModule = module {
    viewModel { SearchInternationalFlightViewModel(PrefsHolder.getPreferences()) }
}
