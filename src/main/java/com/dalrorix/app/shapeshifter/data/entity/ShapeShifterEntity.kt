/*
 * Top-level response model, adding a nullable "result" payload to what IndraApiRoot declares.
 */
package com.dalrorix.app.shapeshifter.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class ShapeShifterEntity(
    @SerializedName("result") val result: ShapeShifterDataEntity? = null
) : IndraApiRoot()
