/*
 * Two constants, NationalNumber and Passport; @Keep preserves their names under shrinking.
 */
package com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.model.navigation

import androidx.annotation.Keep

@Keep
enum class PassengerSegmentEnum {
    NationalNumber, Passport
}
