package com.dalrorix.app.domesticbus.di

import com.dalrorix.app.bus.detail.main.presentation.viewmodel.BusDetailViewModel
import com.dalrorix.app.domesticbus.viewmodel.SearchBusViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The bus screens' view models, as their screens ask Koin for them. */
object BusModule {
    val module = module {
        viewModel { SearchBusViewModel() }
        viewModel { BusDetailViewModel() }
    }
}
