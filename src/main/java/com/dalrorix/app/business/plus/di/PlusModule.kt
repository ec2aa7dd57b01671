/*
 * Registers with Koin one view-model definition for each of the city guide's six screens, so the
 * screens get them from Koin instead of building them.
 */
package com.dalrorix.app.business.plus.di

import com.dalrorix.app.business.plus.citypois.presenter.citypage.CityPageViewModel
import com.dalrorix.app.business.plus.citypois.presenter.citypois.CityPoisViewModel
import com.dalrorix.app.business.plus.onboarding.presentation.fragment.OnBoardingViewModel
import com.dalrorix.app.business.plus.poidetails.presentation.PoiDetailsViewModel
import com.dalrorix.app.business.plus.shareexperience.detail.presentation.fragment.ShareExperienceViewModel
import com.dalrorix.app.business.plus.shareexperience.list.presentation.fragment.PoiShareExperienceViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The city guide's view models, as its screens ask Koin for them. */
object PlusModule {
    /**
     * Each block builds its view model with no arguments; Koin's viewModel keeps one instance per
     * requesting owner.
     */
    val module = module {
        viewModel { PoiDetailsViewModel() }
        viewModel { CityPageViewModel() }
        viewModel { CityPoisViewModel() }
        viewModel { OnBoardingViewModel() }
        viewModel { PoiShareExperienceViewModel() }
        viewModel { ShareExperienceViewModel() }
    }
}
