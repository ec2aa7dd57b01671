package com.dalrorix.app.helper.retrofit.response.pricealert

import ac.a_2
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
class PriceAlertDetailResponse : IndraApiRoot() {
    /**
     * Starts as null, so callers must check it before reading the alert settings.
     */
    @a_2("result")
    var result: PriceAlertDetailResult? = null
}
