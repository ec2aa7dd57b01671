package com.dalrorix.app.business.plus.di

import com.dalrorix.app.business.plus.poidetails.presentation.PoiDetailsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The city guide's view models, as its screens ask Koin for them. */
object PlusModule {
    val module = module {
        viewModel { PoiDetailsViewModel() }
    }
}
