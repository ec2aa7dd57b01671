package com.dalrorix.app.helper

import org.koin.core.context.stopKoin

/**
 * Robolectric creates this in place of GlobalApplication for each test: Koin's global context
 * outlives a test's application, so the start's Koin begins afresh.
 */
class TestGlobalApplication : GlobalApplication() {
    override fun onCreate() {
        stopKoin()
        super.onCreate()
    }
}
