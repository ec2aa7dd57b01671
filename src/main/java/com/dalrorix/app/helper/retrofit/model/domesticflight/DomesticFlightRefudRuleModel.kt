/*
 * Gson fills this response model from a "result" object of string keys and string values; it
 * extends IndraApiRoot, and @Keep keeps it through code shrinking.
 */
package com.dalrorix.app.helper.retrofit.model.domesticflight

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
data class DomesticFlightRefudRuleModel(
    @SerializedName("result") val result: Map<String, String>
) : IndraApiRoot() {
    override fun toString() = "DomesticFlightRefudRuleModel(result=$result)"
}
