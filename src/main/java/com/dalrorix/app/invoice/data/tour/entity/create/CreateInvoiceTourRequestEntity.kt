/*
 * Nullable request fields for creating a tour invoice: contact details, a discount code, an order
 * id and passengers.
 */
package com.dalrorix.app.invoice.data.tour.entity.create

import androidx.annotation.Keep

@Keep
data class CreateInvoiceTourRequestEntity(
    val discountPlanCode: String?,
    val email: String?,
    val mobile: String?,
    val passengers: List<CreateInvoiceTourPassengerRequestEntity>?,
    val indraOrderId: Int?
)
