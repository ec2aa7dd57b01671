package com.dalrorix.app.homepage.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ir.jalvetix.R

/** The actions a trip detail's menu offers, and its ticket button's (with their icons). */
enum class ModalActionType(@StringRes val title: Int, @DrawableRes val icon: Int = 0) {
    SHARE_TICKET(R.string.share_ticket),
    REFUND(R.string.refund),
    REFUND_DEPARTURE(R.string.refund_departure),
    REFUND_RETURN(R.string.refund_return),
    NAVIGATE_HOTEL(R.string.trip_detail_navigate_hotel, R.drawable.ic_map_orange_24dp),
    SHOW_TICKET(R.string.show_voucher, R.drawable.ic_ticket_24dp),
    DOWNLOAD_TICKET(R.string.download_voucher, R.drawable.ic_cloud_download_black_24dp)
}
