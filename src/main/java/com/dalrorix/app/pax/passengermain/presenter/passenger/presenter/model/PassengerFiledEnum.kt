/*
 * Four named constants with no logic; @Keep stops code shrinking from renaming them.
 */
package com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.model

import androidx.annotation.Keep

@Keep
enum class PassengerFiledEnum { TITLE, SUBTITLE, MESSAGE, FIELD }
