package com.dalrorix.uikit.customview.payment

/**
 * What the payment sheet shows: the button's text, the amount with its currency (rial when none)
 * and title, and a notice whose words in [noticeLinks] (word to address) open their address.
 */
data class PaymentInvoice(
    val buttonText: String?,
    val price: Long?,
    val totalPriceTitle: String?,
    val currency: String? = null,
    val noticeText: String? = null,
    val noticeLinks: List<Pair<String, String>>? = null,
)

/** The payment sheet's state: loading, or its content shown. */
enum class PaymentState { LOADING, NORMAL }
