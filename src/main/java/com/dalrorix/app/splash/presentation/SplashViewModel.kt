/*
 * Merges two inputs into the splash's single state. The config call's Success or ErrorResource
 * lands in configLiveData, and logDeepLinkAppsFlyer sets splashReadyLiveData to true once its
 * lookup ends. splashStateLiveData rechecks both whenever either changes. It shows an error at
 * once, but success only once both are in. fetchSplashData can be called again to retry, and
 * onCleared drops any pending config subscriptions.
 */
package com.dalrorix.app.splash.presentation

import androidx.core.os.bundleOf
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.config.ConfigHolder
import app.config.ConfigParams
import app.result.Result
import com.dalrorix.app.splash.data.entity.ConfigureEntity
import com.dalrorix.app.splash.domain.model.AlertPayload
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * Fetches the app config (saved by the repository as it arrives) and, for a campaign link, the
 * general deep link of that link. The splash state turns to success once the config is in and
 * the splash is ready, and to an error when the config call fails.
 */
class SplashViewModel internal constructor(
    private val configParams: ConfigParams,
    private val configHolder: ConfigHolder,
    private val analyticsTracker: AnalyticsTracker
) : ViewModel() {

    val deepLinkLiveData = MutableLiveData<Resource<AlertPayload?>>()
    val splashReadyLiveData = MutableLiveData<Boolean>()
    private val configLiveData = MutableLiveData<Resource<ConfigureEntity>>()
    val splashStateLiveData = MediatorLiveData<Resource<*>>()
    private val disposables = CompositeDisposable()

    init {
        // Both sources run the same check, so it does not matter whether the config or the
        // readiness arrives first.
        splashStateLiveData.addSource(configLiveData) { updateSplashState() }
        splashStateLiveData.addSource(splashReadyLiveData) { updateSplashState() }
    }

    private fun updateSplashState() {
        val config = configLiveData.value
        when {
            // A config error is shown even before the splash is ready. While the config is
            // missing, nothing is posted. For example, if the config succeeds first and ready
            // turns true later, the second change posts Success with the config's data.
            config is ErrorResource -> splashStateLiveData.value = config
            config is Success<*> && splashReadyLiveData.value == true ->
                splashStateLiveData.value = Success(config.data)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun fetchSplashData() {
        val config = configParams.repository.getDispatcher() as Single<ConfigureEntity>
        // When a cache transformer is configured, it wraps the config call; otherwise the call
        // runs alone.
        val cache = configParams.cache
        // postValue is used because the result may arrive off the main thread. Each subscription
        // is kept so that onCleared can dispose of it.
        disposables.add(
            (if (cache != null) config.compose(cache) else config).subscribe(
                { configLiveData.postValue(Success(it)) },
                { configLiveData.postValue(ErrorResource(it.message)) }
            )
        )
    }

    fun logDeepLinkAppsFlyer(url: String) {
        analyticsTracker.logEvent("campaign_deep_link", bundleOf("url" to url))
        viewModelScope.launch {
            // This runs on the main thread through viewModelScope, so the values are set directly.
            // The lookup's result, success or error, is stored before ready is set.
            deepLinkLiveData.value = when (val result = configHolder.repository.generalDeepLink(url)) {
                is Result.Success -> Success(result.value)
                is Result.Error -> ErrorResource(result.error.message)
            }
            // The splash is marked ready whether or not the lookup succeeded, so a failed lookup
            // does not hold back the config's success.
            splashReadyLiveData.value = true
        }
    }

    override fun onCleared() {
        disposables.clear()
    }
}
