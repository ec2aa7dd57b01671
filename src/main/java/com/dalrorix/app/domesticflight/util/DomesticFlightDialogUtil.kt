package com.dalrorix.app.domesticflight.util

import android.content.Context
import androidx.appcompat.app.AlertDialog
import ir.jalvetix.R

/** The domestic flight results' dialogs. */
object DomesticFlightDialogUtil {

    /** A flight that can't be booked in this round trip. */
    @JvmStatic
    fun showUnavailableDialog(context: Context?) {
        context ?: return
        AlertDialog.Builder(context)
            .setMessage(R.string.flight_unavailable_in_round_trip)
            .setPositiveButton(R.string.confirm, null)
            .show()
    }
}
