/*
 * Wraps the price alert settings reply; result stays null when the JSON has no result object.
 */
package com.dalrorix.app.helper.retrofit.response.pricealert

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
class PriceAlertDetailResponse : IndraApiRoot() {
    @SerializedName("result")
    var result: PriceAlertDetailResult? = null
}
