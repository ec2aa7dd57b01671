package com.dalrorix.app.helper.retrofit.model.domesticflight

import ac.JsonName
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
data class DomesticFlightRefudRuleModel(
    @JsonName("result") val result: Map<String, String>
) : IndraApiRoot() {
    override fun toString() = "DomesticFlightRefudRuleModel(result=$result)"
}
