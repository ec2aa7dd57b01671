package com.dalrorix.app.splash.domain.usecase

import app.prefs.PrefsHolder
import app.pwa.PwaConfig

/**
 * Prepares the web app before PwaActivity opens: the web app's address is taken from the
 * "BASE_URL" setting as it is now.
 */
class PwaLaunchUseCase {

    fun executeSync(params: Unit) {
        PwaConfig.baseUrl = PrefsHolder.getPreferences().getString("BASE_URL", null) ?: PwaConfig.baseUrl
    }
}
