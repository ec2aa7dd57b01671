package com.dalrorix.app.train.di

import com.dalrorix.app.food.presenter.FoodViewModel
import com.dalrorix.app.train.pdp.presentation.main.TrainPDPViewModel
import com.dalrorix.app.train.pdp.presentation.main.TrainPdpSelection
import com.dalrorix.app.train.plp.presentation.PlpViewModel
import com.dalrorix.app.train.plp.presentation.TrainViewModel
import com.dalrorix.app.train.viewmodel.SearchTrainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import ir.jalvetix.R
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The train screens' view models, as their screens ask Koin for them, and the trains picked for the detail. */
object TrainModule {
    val module = module {
        viewModel { SearchTrainViewModel() }
        single { TrainPdpSelection() }
        viewModel { TrainPDPViewModel(get()) }
        viewModel { PlpViewModel() }
        viewModel { TrainViewModel(get()) }
        viewModel { FoodViewModel(androidContext().getString(R.string.no_food_menu)) }
    }
}
