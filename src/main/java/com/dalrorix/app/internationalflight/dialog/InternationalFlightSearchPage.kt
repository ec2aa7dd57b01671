package com.dalrorix.app.internationalflight.dialog

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.dalrorix.app.domesticflight.dialog.DomesticFlightSearchPage
import ir.jalvetix.R

/**
 * The international tab's passenger page: the passengers as on the domestic page, and the cabin
 * (economy, business or first); the form checks for it by its tag before opening another.
 */
class InternationalFlightSearchPage : DomesticFlightSearchPage() {

    var classType = CLASS_TYPES[0].first

    override val title = R.string.title_flight_select_passenger

    override fun addRows(rows: LinearLayout) {
        arguments?.getString(CLASS_TYPE)?.let { classType = it }
        rows.addView(RadioGroup(requireContext()).apply {
            for ((type, label) in CLASS_TYPES) {
                addView(RadioButton(requireContext()).apply {
                    id = View.generateViewId()
                    setText(label)
                    isChecked = type == classType
                    setOnClickListener { classType = type }
                })
            }
        })
    }

    companion object {
        private const val CLASS_TYPE = "class_type"
        private val CLASS_TYPES = listOf("Economy" to R.string.intl_economy_class, "Business" to R.string.intl_business_class, "First" to R.string.intl_first_class)

        /** The cabin's name as the form shows it. */
        fun label(classType: String?) = CLASS_TYPES.firstOrNull { it.first == classType }?.second ?: CLASS_TYPES[0].second

        fun newInstance(adult: Int, child: Int, infant: Int, classType: String?) = InternationalFlightSearchPage().apply {
            arguments = Bundle().apply {
                putIntArray(DomesticFlightSearchPage.COUNTS, intArrayOf(adult, child, infant))
                putString(CLASS_TYPE, classType)
            }
        }
    }
}
