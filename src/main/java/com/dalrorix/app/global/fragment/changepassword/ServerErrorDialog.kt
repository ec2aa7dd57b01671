package com.dalrorix.app.global.fragment.changepassword

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** Shows the message of a call the server refused, with a button that closes it. */
class ServerErrorDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString(MESSAGE))
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        private const val MESSAGE = "message"

        fun newInstance(message: String) = ServerErrorDialog().apply { arguments = bundleOf(MESSAGE to message) }
    }
}
