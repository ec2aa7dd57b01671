package com.dalrorix.app.train.di

import com.dalrorix.app.train.viewmodel.SearchTrainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The train screens' view models, as their screens ask Koin for them. */
object TrainModule {
    val module = module {
        viewModel { SearchTrainViewModel() }
    }
}
