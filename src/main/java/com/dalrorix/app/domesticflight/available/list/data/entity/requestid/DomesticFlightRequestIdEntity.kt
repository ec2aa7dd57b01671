/*
 * Wraps a response around a nullable result that holds request and banner ids.
 */
package com.dalrorix.app.domesticflight.available.list.data.entity.requestid

import androidx.annotation.Keep

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
data class DomesticFlightRequestIdEntity(

    var result: DomesticFlightRequestIdResultEntity?

) : IndraApiRoot()
