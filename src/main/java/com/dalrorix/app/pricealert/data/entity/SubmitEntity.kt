package com.dalrorix.app.pricealert.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

/** The server's answer to an alert's registration. */
@Keep
data class SubmitEntity(
    val result: SubmitResponseEntity?
) : IndraApiRoot()
