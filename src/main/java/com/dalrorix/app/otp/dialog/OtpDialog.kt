package com.dalrorix.app.otp.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import ir.jalvetix.R

/** Asks the user to confirm leaving the sign-up (with the message and the stay button given); a yes runs [onConfirm]. */
class OtpDialog(
    private val context: Context,
    private val message: String? = null,
    private val stay: String? = null,
    private val onConfirm: () -> Unit
) {

    fun create(): AlertDialog = AlertDialog.Builder(context)
        .setMessage(message ?: context.getString(R.string.otp_leave_question))
        .setPositiveButton(R.string.yes) { _, _ -> onConfirm() }
        .setNegativeButton(stay ?: context.getString(R.string.no), null)
        .create()

    fun build() = create()
}
