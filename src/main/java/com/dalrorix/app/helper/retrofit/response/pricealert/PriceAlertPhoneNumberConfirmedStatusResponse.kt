/*
 * Maps the phone number confirmation status as a top-level confirmed flag, which stays false when
 * the JSON omits it.
 */
package com.dalrorix.app.helper.retrofit.response.pricealert

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
class PriceAlertPhoneNumberConfirmedStatusResponse : IndraApiRoot() {
    @SerializedName("confirmed")
    var confirmed : Boolean = false
}
