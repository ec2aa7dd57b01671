/*
 * Carries the tour invoice result as a nullable field of an IndraApiRoot subclass.
 */
package com.dalrorix.app.invoice.data.tour.entity.getinvoice

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class GetInvoiceTourResponseEntity(

    val result: GetInvoiceTourResultResponseEntity?

) : IndraApiRoot()
