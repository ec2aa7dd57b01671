package com.dalrorix.app.helper.retrofit.response.pricealert

import ac.a_2
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
class PriceAlertMobileOtpResponse : IndraApiRoot() {
    /**
     * Starts as null, and its type declares no fields.
     */
    @a_2("result")
    var result: PriceAlertMobileOtpResult? = null

    class PriceAlertMobileOtpResult
}
