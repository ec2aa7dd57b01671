/*
 * Fills the about screen from the hotel page's loading state: a spinner while the state is null,
 * then each text section from the loaded details. Every section goes through show(), which hides a
 * view whose value is null or empty. So a failed load (no details) hides every section along with
 * the spinner.
 */
package com.dalrorix.app.hotel.presentation.detail.about

import android.view.View
import android.widget.TextView
import com.dalrorix.app.databinding.AboutBinding
import com.dalrorix.app.hotel.domain.model.HotelDetail
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import ir.jalvetix.R

/**
 * Shows the loaded hotel's about texts: its description, check-in and check-out times, rules and
 * mandatory fees; a text the hotel lacks is hidden with its title.
 */
class AboutDataObserver(private val fragment: HotelAboutFragment) : (Resource<HotelDetail>?) -> Unit {

    override fun invoke(state: Resource<HotelDetail>?) {
        // Skips updates that arrive while the fragment has no view.
        val view = fragment.view ?: return
        val binding = AboutBinding.bind(view)
        val details = (state as? Success<HotelDetail>)?.data?.details
        // Only a null state counts as loading; a Success or an error both hide the spinner.
        binding.loading.visibility = if (state == null) View.VISIBLE else View.GONE
        show(binding.description, details?.description)
        show(binding.checkTimes, details?.let {
            // The check times show if either time is present, and the missing one is written as
            // empty.
            if (it.checkInTime == null && it.checkoutTime == null) null
            else fragment.getString(R.string.hotel_check_times, it.checkInTime.orEmpty(), it.checkoutTime.orEmpty())
        })
        show(binding.instruction, details?.instruction)
        show(binding.mandatoryFee, details?.mandatoryFee)
    }

    /**
     * Text and visibility are set together, so a view never keeps an older value while shown.
     */
    private fun show(text: TextView, value: String?) {
        text.text = value.orEmpty()
        text.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
