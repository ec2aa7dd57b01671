package com.dalrorix.app.splash.domain.model

/**
 * The update part of the fetched config, stored as JSON under "UpdateAppConfig".
 */
data class AppUpdateInfo(
    val isUpdateAvailable: Boolean,
    val message: String?,
    val updateUrl: String?
)
