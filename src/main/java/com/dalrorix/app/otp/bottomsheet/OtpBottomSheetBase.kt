package com.dalrorix.app.otp.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dalrorix.app.databinding.IncludeProgressButtonBinding
import com.dalrorix.app.global.bottomsheet.BaseBottomSheet
import com.dalrorix.app.utils.NumberUtils
import com.google.android.material.textfield.TextInputLayout
import ir.jalvetix.R

/**
 * Base of the one-time-code sheets: a title, a hint, one field and a button that hands what was
 * typed (in Latin digits) to [submit]. The sign-in sheet asks for the phone number, the
 * confirmation sheet for the code sent to it.
 */
abstract class OtpBottomSheetBase : BaseBottomSheet() {

    protected lateinit var input: EditText
    private lateinit var inputLayout: TextInputLayout
    private lateinit var button: IncludeProgressButtonBinding

    abstract fun getTitle(): String

    abstract fun getDescription(): String

    abstract fun getButtonText(): String

    protected abstract fun submit(text: String)

    /**
     * Whether the profile is to be completed after signing in; true when the sheet has no
     * arguments. Its openers give it as a boolean or as the text "true"/"false".
     */
    fun isCompleteProfile(): Boolean = arguments?.let { it.get("complete-profile")?.toString().toBoolean() } ?: true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.bottom_sheet_otp, container, false)
        root.findViewById<TextView>(R.id.otp_title).text = getTitle()
        root.findViewById<TextView>(R.id.otp_description).text = getDescription()
        inputLayout = root.findViewById(R.id.otp_input_layout)
        input = root.findViewById(R.id.otp_input)
        button = IncludeProgressButtonBinding.bind(root.findViewById(R.id.otp_button_layout))
        button.button.text = getButtonText()
        button.button.setOnClickListener {
            inputLayout.error = null
            submit(NumberUtils.toLatinDigits(input.text.toString().trim()))
        }
        return root
    }

    /** Locks the form while a call is on its way. */
    protected fun showLoading() {
        button.button.isEnabled = false
        button.progressBar.visibility = View.VISIBLE
    }

    /** Unlocks the form and shows the message under the field. */
    protected fun showError(message: String?) {
        if (view == null) return
        button.button.isEnabled = true
        button.progressBar.visibility = View.GONE
        inputLayout.error = if (message.isNullOrEmpty()) getString(R.string.false_service) else message
    }
}
