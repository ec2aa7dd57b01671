package com.dalrorix.uikit.component.afterpayment.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * What the after-payment view shows: an icon and its tint, a title, the order's text and number,
 * the ticket and add-to-calendar buttons with their actions, the customer's score and the order's
 * status message; empty texts hide their views.
 */
data class AfterPaymentUiModel(
    @DrawableRes val iconRes: Int,
    @ColorRes val iconTint: Int? = null,
    val title: String? = null,
    val orderText: String? = null,
    val orderNumber: String? = null,
    val ticketText: String? = null,
    val onGetTicketClick: () -> Unit = {},
    val addToCalendarText: String? = null,
    val onAddToCalendarClick: () -> Unit = {},
    val customerScore: String? = null,
    val orderStatusMessage: String? = null,
)
