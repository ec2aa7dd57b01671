package com.dalrorix.app.helper.retrofit.response.pricealert

import ac.a_2
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
class PriceAlertPhoneNumberConfirmedStatusResponse : IndraApiRoot() {
    /**
     * Starts as false.
     */
    @a_2("confirmed")
    var confirmed : Boolean = false
}
