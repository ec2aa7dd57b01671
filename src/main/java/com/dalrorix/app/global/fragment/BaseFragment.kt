package com.dalrorix.app.global.fragment

import androidx.fragment.app.Fragment
import com.dalrorix.app.utils.NumberUtils
import ir.jalvetix.R

/**
 * Base of the screens shown over another one (the result filters): closing one shows the screen
 * under it again, and the count of results the filters keep reads "n of m".
 */
open class BaseFragment : Fragment() {

    /** Closes this screen; the one under it shows again. */
    open fun close() {
        if (!parentFragmentManager.popBackStackImmediate()) {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    fun closeFragment() = close()

    /** "[filtered] of [available] results", in Persian digits. */
    fun getResultCountText(available: Int, filtered: Int): String =
        getString(R.string.filter_result_count, NumberUtils.toPersianDigits(filtered.toString()), NumberUtils.toPersianDigits(available.toString()))

    fun getFilteredCountText(available: Int, filtered: Int) = getResultCountText(available, filtered)
}
