/*
 * Turns the cancel-policy request's Resource into the sheet's views: null shows the progress bar,
 * Success shows the policy text, and ErrorResource shows the error line. Only Success enables the
 * choose-room button. policyText builds that text: it uses the first room that has policy lines,
 * and otherwise falls back to the general lines and deadline.
 */
package com.dalrorix.app.hotel.presentation.detail.room

import android.view.View
import com.dalrorix.app.hotel.domain.model.HotelCancelResultModel
import com.dalrorix.app.utils.NumberUtils
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import ir.jalvetix.R

/**
 * Shows the sheet's state: the loading bar while the policy is asked for, then the policy's lines
 * (the room's own, else the general ones) with their deadline, or the server's error.
 */
class PolicyStateRenderer(private val sheet: CancelRoomBottomSheet) {

    /**
     * Each call sets every view from the state alone, so a newer state replaces the last one. A
     * state that is neither null, Success nor ErrorResource hides all three views and leaves their
     * texts as they were.
     */
    fun invoke(state: Resource<HotelCancelResultModel>?) {
        val binding = sheet.binding
        binding.policyProgress.visibility = if (state == null) View.VISIBLE else View.GONE
        binding.policyText.visibility = if (state is Success) View.VISIBLE else View.GONE
        binding.policyError.visibility = if (state is ErrorResource) View.VISIBLE else View.GONE
        binding.chooseRoom.isEnabled = state is Success
        // An error whose message is null or empty shows the failed_connection string instead.
        when (state) {
            is Success -> binding.policyText.text = policyText(state.data)
            is ErrorResource -> binding.policyError.text =
                state.message?.takeIf { it.isNotEmpty() } ?: sheet.getString(R.string.failed_connection)
            else -> Unit
        }
    }

    private fun policyText(result: HotelCancelResultModel): String {
        val policy = result.policy
        // A non-refundable policy returns early, so no lines or deadline are shown.
        if (policy?.nonRefundable == true) {
            return sheet.getString(R.string.hotel_non_refundable)
        }
        // Example: with rooms A (no policies) and B (two lines), B is picked for its lines. If no
        // room has lines, room is null and everything comes from general. A picked room with no
        // deadline still takes the general deadline.
        val room = policy?.rooms?.firstOrNull { !it.policies.isNullOrEmpty() }
        val lines = room?.policies ?: policy?.general?.policies.orEmpty()
        val deadline = room?.deadline ?: policy?.general?.deadline
        val text = StringBuilder()
        deadline?.let { text.append(sheet.getString(R.string.hotel_free_cancel_until, it)).append('\n') }
        lines.forEach { text.append("• ").append(it).append('\n') }
        // Trimming drops the final newline. With neither a deadline nor lines, the result is
        // empty. The digits then go through NumberUtils.toPersianDigits.
        return NumberUtils.toPersianDigits(text.toString().trim())
    }
}
