/*
 * Response extending IndraApiRoot whose only own payload is a nullable string result.
 */
package com.dalrorix.app.invoice.data.tour.entity.updateinvoice

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class UpdateInvoiceTourResponseEntity(
    val result: String?,
): IndraApiRoot()
