/*
 * Shows a trip-information panel: a header, a notice, a switch and cancel and confirm buttons, all
 * inflated in init. The switch's checked state is kept in a field. Tapping either button puts that
 * button into loading and disables it. It stays that way until setActionButtonState is called for
 * the same button. setDefaultData keeps the model and writes its email and mobile number into the
 * text fields.
 */
package com.dalrorix.app.prepayment.presenter.view.sendtripinfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalrorix.app.prepayment.presenter.view.SendTripInformationBinding
import ir.jalvetix.R

class SendTripInformationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {
    /**
     * Assigned once in init, so setActionButtonState and setDefaultData can use it at any point
     * after construction.
     */
    private lateinit var binding: SendTripInformationBinding
    private var sendTicketImmediately = false
    private var tripInfoModel: TripInfoModel? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    init {
        // Inflating with attachToRoot false returns the layout's own root, which is then added and
        // passed to bind.
        LayoutInflater.from(context).inflate(
            R.layout.view_send_trip_information,
            this,
            false
        ).run {
            addView(this)
            SendTripInformationBinding.bind(this).apply {
                binding = this
                headerTitle.titleTv.text = context.getString(R.string.trip_info_title)
                headerTitle.iconIv.setImageResource(R.drawable.ic_message_filled)
                noticeView.descTv.text = context.getString(R.string.trip_info_desc)
                sendTicketSwitch.setOnCheckedChangeListener { _, isChecked ->
                    sendTicketImmediately = isChecked
                }
                // The click only shows loading; setActionButtonState(true) undoes it.
                cancelButton.setOnClickListener {
                    cancelButton.setLoading(true)
                    cancelButton.isEnabled = false
                    cancelButton.isClickable = false
                }
                // Calling setActionButtonState(false) is what brings this button out of loading
                // again.
                confirmButton.setOnClickListener {
                    confirmButton.setLoading(true)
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
        // true targets the cancel button; false targets confirm.
        val targetButton = if (isCancelModel) {
            binding.cancelButton
        } else {
            binding.confirmButton
        }
        targetButton.setLoading(false)
        targetButton.isEnabled = true
        targetButton.isClickable = true
    }

    fun setDefaultData(model: TripInfoModel) {
        tripInfoModel = model
        val email = model.email
        val phoneNumber = model.mobileNumber
        binding.apply {
            // A null email or number becomes empty text, clearing any earlier value.
            emailTextViewValue.text = email.orEmpty()
            phoneTextViewValue.text = phoneNumber.orEmpty()
        }
    }
}
