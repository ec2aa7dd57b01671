/*
 * Response to tour invoice creation that extends IndraApiRoot and wraps a nullable result entity.
 */
package com.dalrorix.app.invoice.data.tour.entity.create

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class CreateInvoiceTourResponseEntity(
    val result: CreateInvoiceTourResultResponseEntity?
) : IndraApiRoot()
