/*
 * Resolves a TrainSearchViewModel through Koin for a fragment each time it is invoked, passing
 * along the optional qualifier, saved-state producer, owner producer and parameters it was built
 * with.
 */
package com.dalrorix.app.train.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.dalrorix.app.train.viewmodel.TrainSearchViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ViewModelCreator(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val state: (() -> Bundle)?,
    private val ownerProducer: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    /**
     * The owner returned by ownerProducer decides which view model store keeps the instance.
     */
    override fun invoke(): ViewModel {
        return fragment.getViewModel(
            qualifier,
            state,
            ownerProducer,
            TrainSearchViewModel::class,
            parameters
        )
    }
}
