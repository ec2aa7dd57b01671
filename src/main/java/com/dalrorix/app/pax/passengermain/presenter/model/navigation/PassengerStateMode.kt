package com.dalrorix.app.pax.passengermain.presenter.model.navigation

import androidx.annotation.Keep

/**
 * Whether the passenger screens add a new passenger or edit a saved one.
 */
@Keep
enum class PassengerStateMode { INSERT, EDIT }
