/*
 * Shows a review bottom sheet bound to an injected view model, then turns the model's close,
 * market and message events into dismissing the sheet, opening a URI with an ACTION_VIEW intent,
 * or showing a short toast. onCreateView must run first, since it inflates the binding that
 * onViewCreated uses.
 */
package com.dalrorix.app.marketreview.presenter.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.Observer
import com.dalrorix.app.deals.presenter.detail.BaseBottomSheetFragment
import com.dalrorix.app.marketreview.databinding.BottomSheetMarketReviewBinding
import com.dalrorix.app.marketreview.presenter.viewmodel.MarketReviewViewModel
import org.koin.android.ext.android.inject

class MarketReviewBottomSheet : BaseBottomSheetFragment() {

    val viewModel: MarketReviewViewModel by inject()

    /**
     * Set only in onCreateView; reading it before then throws.
     */
    lateinit var binding: BottomSheetMarketReviewBinding


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        binding.setViewModel(viewModel)

        // Reads "rate" and "id" from the arguments and fills the texts shown on the sheet
        viewModel.onAttachedScreen(arguments)

        viewModel.closeEvent.observe(
            this,
            Observer { dismiss() }
        )
        // Each emitted string is parsed as a URI and handed to whatever activity handles
        // ACTION_VIEW for it.
        viewModel.marketEvent.observe(
            this,
            Observer { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        )
        viewModel.messageEvent.observe(
            this,
            Observer { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetMarketReviewBinding.inflate(inflater, container, false)

        // Lets the dialog window resize when the soft keyboard appears instead of being covered by
        // it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return binding.root
    }

}
