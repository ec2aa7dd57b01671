package com.dalrorix.app.splash.presentation

import androidx.lifecycle.Observer
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success

/**
 * Goes on from the splash once its data is ready, or shows the error of the config call.
 */
class SplashStateObserver(private val activity: SplashActivity) : Observer<Resource<*>> {
    override fun onChanged(value: Resource<*>) {
        when (value) {
            is Success<*> -> activity.checkDeeplinkAlert()
            is ErrorResource -> activity.showError(value.message)
        }
    }
}
