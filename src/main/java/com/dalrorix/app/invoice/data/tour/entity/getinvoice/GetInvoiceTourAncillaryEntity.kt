/*
 * Holds one invoice ancillary item: its location, descriptive text, counts of adults, children and
 * infants, and its passenger entries.
 */
package com.dalrorix.app.invoice.data.tour.entity.getinvoice

import androidx.annotation.Keep

@Keep
data class GetInvoiceTourAncillaryEntity(
    val id: String?,
    val country: String?,
    val city: String?,
    val category: String?,
    val name: String?,
    val description: String?,
    val imageUrl: Any?,
    val adults: Int?,
    val childs: Int?,
    val infants: Int?,
    val ancillaryPax: List<GetInvoiceTourAncillaryPaxEntity>?
)
