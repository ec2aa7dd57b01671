package com.dalrorix.uikit.component.paymentloadingview.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * What the payment loading view shows: a title and a please-wait line, an icon and its tint, a
 * success line, the amount, and (when set) the loading animation.
 */
data class PaymentLoadingData(
    val title: String? = null,
    val waitText: String? = null,
    @DrawableRes val iconRes: Int? = null,
    @ColorRes val iconColor: Int? = null,
    val successText: String? = null,
    val price: String? = null,
    val loadingIndicator: Int? = null,
)
