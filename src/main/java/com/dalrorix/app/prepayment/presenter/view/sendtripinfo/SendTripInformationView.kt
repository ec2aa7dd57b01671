package com.dalrorix.app.prepayment.presenter.view.sendtripinfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.SendTripInformationBinding
import ir.jalvetix.R
import tripinfo.TripInfoModel

class SendTripInformationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {
    private lateinit var binding: SendTripInformationBinding
    private var sendTicketImmediately = false
    private var tripInfoModel: TripInfoModel? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * The layout is inflated without attaching, then added by hand, so its root becomes this
     * view's only child and the binding covers it.
     */
    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_send_trip_information,
            this,
            false
        ).run {
            addView(this)
            SendTripInformationBinding.bind(this).apply {
                binding = this
                headerTitle.headerTitle.text = context.getString(R.string.trip_info_title)
                headerTitle.icon.setImageResource(R.drawable.ic_message_filled)
                noticeView.description.text = context.getString(R.string.trip_info_desc)
                sendTicketSwitch.setOnCheckedChangeListener { _, isChecked ->
                    sendTicketImmediately = isChecked
                }
                // A tap shows loading and disables the button. It stays that way until
                // setActionButtonState(true) restores it.
                cancelButton.setOnClickListener {
                    cancelButton.isLoading = true
                    cancelButton.isEnabled = false
                    cancelButton.isClickable = false
                }
                // The same lock applies here. Only setActionButtonState(false) releases the
                // confirm button.
                confirmButton.setOnClickListener {
                    confirmButton.isLoading = true
                    confirmButton.isEnabled = false
                    confirmButton.isClickable = false
                }
            }
        }
    }

    /**
     * Stops the loading state of the cancel or confirm button and makes it clickable again
     */
    fun setActionButtonState(isCancelModel: Boolean) {
        // true picks the cancel button and false picks confirm. This matches which click handler
        // locked it.
        val targetButton = if (isCancelModel) {
            binding.cancelButton
        } else {
            binding.confirmButton
        }
        targetButton.isLoading = false
        targetButton.isEnabled = true
        targetButton.isClickable = true
    }

    /**
     * The model is kept for later use. A null email or mobile number is shown as empty text.
     */
    fun setDefaultData(model: TripInfoModel) {
        tripInfoModel = model
        val email = model.email
        val phoneNumber = model.mobileNumber
        binding.apply {
            emailTextViewValue.text = email.orEmpty()
            phoneTextViewValue.text = phoneNumber.orEmpty()
        }
    }
}
