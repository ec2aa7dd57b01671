/*
 * Wraps a flight availability response: a nullable result placed on top of the shared response
 * base.
 */
package com.dalrorix.app.domesticflight.available.list.data.entity.available

import androidx.annotation.Keep

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
data class DomesticFlightAvailableEntity(
    var result: Result?

) : IndraApiRoot()
