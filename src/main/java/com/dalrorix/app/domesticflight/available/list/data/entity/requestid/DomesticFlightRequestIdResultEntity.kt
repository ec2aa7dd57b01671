/*
 * Holds two nullable string ids, one for a request and one for a banner.
 */
package com.dalrorix.app.domesticflight.available.list.data.entity.requestid

import androidx.annotation.Keep

@Keep
data class DomesticFlightRequestIdResultEntity(
    var requestId: String?,
    var bannerId: String?
)
