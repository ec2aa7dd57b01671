package com.dalrorix.app.calendar

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import com.dalrorix.app.global.activity.RefundActivity
import com.dalrorix.app.global.enums.ProductType
import com.dalrorix.app.utils.DateUtils

/** Hands a trip to the device's calendar: its new-event screen, filled with the trip. */
object CalendarEventHelper {

    @JvmStatic
    fun addEvent(context: Context, title: String, startMillis: Long, location: String) {
        context.startActivity(
            Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
        )
    }

    /** The calendar's new-event screen for a hotel stay: from its check-in to its check-out ("yyyy-MM-dd"). */
    @JvmStatic
    fun addEvent(context: Context, checkIn: String, checkOut: String, id: Long, orderId: String) {
        val begin = DateUtils.parseDate(checkIn)?.time ?: return
        val end = DateUtils.parseDate(checkOut)?.time ?: begin
        context.startActivity(
            Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, "$orderId ($id)")
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)
        )
    }

    /** The calendar's new-event screen for a trip's leg: its order and proposal at its departure. */
    @JvmStatic
    fun addReminder(context: Context, departureDateTime: String, orderId: Long, proposalId: String) {
        addEvent(context, "$orderId", DateUtils.parseDate(departureDateTime)?.time ?: return, proposalId)
    }

    /** Opens the refund of an international flight order (the refund screen asks for its reason there). */
    @JvmStatic
    fun openRefundPage(context: Context, departureDateTime: String?, orderId: String, ticketNumber: String?, providerId: String?) {
        context.startActivity(
            Intent(context, RefundActivity::class.java)
                .putExtra("ProductType", ProductType.InternationalFlight.ordinal)
                .putExtra("orderId", orderId)
        )
    }
}
