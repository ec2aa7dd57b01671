package com.dalrorix.app.homepage.enums

import androidx.annotation.StringRes
import ir.jalvetix.R

/** The actions a trip detail's menu offers. */
enum class ModalActionType(@StringRes val title: Int) {
    SHARE_TICKET(R.string.share_ticket),
    REFUND(R.string.refund),
    REFUND_DEPARTURE(R.string.refund_departure),
    REFUND_RETURN(R.string.refund_return)
}
