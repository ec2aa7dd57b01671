/*
 * Shows a bottom sheet where a logged-in user edits an email address, prefilled from the "email"
 * argument. The view model's emailResult is watched by an observer that receives this sheet, and
 * the submit button's click listener also gets this sheet. Through that reference, those helpers
 * can reach binding and call resetLoadingState once a request ends.
 */
package com.dalrorix.app.otp.view.bottomsheet.editemailbottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.dalrorix.app.databinding.BottomSheetEditEmailBinding
import com.dalrorix.app.global.bottomsheet.BaseBottomSheet
import com.dalrorix.app.global.observer.CallbackObserver
import com.dalrorix.app.otp.viewmodel.EditEmailViewModel
import com.dalrorix.app.utils.NetworkUtils
import com.dalrorix.app.utils.ViewUtils
import ir.jalvetix.R

class EditEmailBottomSheet : BaseBottomSheet() {

    lateinit var binding: BottomSheetEditEmailBinding

    private val viewModel: EditEmailViewModel by lazy {
        ViewModelProvider(this)[EditEmailViewModel::class.java]
    }

    var pendingText = ""
    var email = ""

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating first matters because every later step writes into binding, and
        // resetLoadingState relies on it, so that method must not run before onCreateView.
        binding = BottomSheetEditEmailBinding.inflate(inflater, container, false)

        arguments?.let { bundle ->
            email = bundle.getString("email", "")
        }

        // A user who is not logged in gets the sheet dismissed, but the rest of the setup still
        // runs and the view is still returned.
        if (!NetworkUtils.isLoggedIn(false)) {
            dismiss()
        }

        // An empty or missing "email" argument leaves the input as inflated.
        if (email.isNotEmpty()) {
            binding.emailInput.setText(email)
        }

        binding.submitLayout.button.setText(R.string.accept)
        binding.submitLayout.button.setOnClickListener(EditEmailClickListener(16, this))

        viewModel.emailResult.observe(viewLifecycleOwner, CallbackObserver(EditEmailObserver(this)))

        ViewUtils.setButtonEnabled(binding.submitLayout.button, true)

        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return binding.root
    }

    /**
     * Clears the loading look on the progress view, the input and the button, so the user can edit
     * and submit again.
     */
    fun resetLoadingState() {
        binding.submitLayout.progress.visibility = View.GONE
        binding.emailInput.isEnabled = true
        ViewUtils.setButtonEnabled(binding.submitLayout.button, true)
    }
}
