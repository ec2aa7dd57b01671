/*
 * Works as a factory function that builds the domestic flight search view model from the
 * fragment's Koin container. Calling the object and calling createViewModel give the same result.
 * The constructor values are stored unchanged and passed on to Koin with each call.
 */
package com.dalrorix.app.global.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.dalrorix.app.domesticflight.viewmodel.SearchDomesticFlightViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

// Resolves the domestic flight search view model through Koin.
class DomesticFlightViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?, private val ownerProducer: (() -> Bundle)?, private val parametersProducer: () -> ViewModelOwner, private val extrasProducer: (() -> DefinitionParameters)?): () -> ViewModel {
    fun createViewModel(): ViewModel {
        // The arguments go to getViewModel by position: qualifier, bundle producer, owner
        // producer, view model class, then parameter producer.
        return fragment.getKoin().getViewModel(
            qualifier, ownerProducer, parametersProducer, SearchDomesticFlightViewModel::class, extrasProducer
        )
    }

    override fun invoke(): ViewModel {
        return createViewModel()
    }
}
