package com.dalrorix.app.deals.presenter.list

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.pagesview.domain.model.items.DealsModel
import ir.jalvetix.R

/** A deal tapped on the deals page opens its detail sheet. */
class DealsPagesListener(private val fragment: DealsFragment) : (DealsModel) -> Unit {
    override fun invoke(deal: DealsModel) {
        fragment.findNavController().navigate(R.id.dealsDetailBottomSheet, bundleOf("dealsModel" to deal))
    }
}
