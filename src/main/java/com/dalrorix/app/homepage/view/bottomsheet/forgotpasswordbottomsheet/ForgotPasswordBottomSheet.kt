/*
 * Builds the forgot-password bottom sheet. It inflates the binding, relabels the submit button,
 * and hands this sheet to an email text watcher and to a click listener. It then starts with the
 * submit button passed false to PriceFormatter.setEnabledState. The binding is a public lateinit
 * field so that the companion's hideProgress and those listeners can reach it. They may only touch
 * it after onCreateView has assigned it; earlier access throws
 * UninitializedPropertyAccessException.
 */
package com.dalrorix.app.homepage.view.bottomsheet.forgotpasswordbottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import base.BaseBottomSheet
import databinding.BottomSheetForgotPasswordBinding
import forgotpassword.EmailTextWatcher
import forgotpassword.ForgotPasswordViewModel
import ir.jalvetix.R
import listener.ActionListener
import utils.ConfigHelper
import utils.PriceFormatter

class ForgotPasswordBottomSheet : BaseBottomSheet() {

    companion object {
        const val DEFAULT_MODE = 0

        @JvmStatic
        fun hideProgress(sheet: ForgotPasswordBottomSheet) {
            sheet.bottomSheetForgotPasswordBinding.viewContinue.submit.isEnabled = true
            sheet.bottomSheetForgotPasswordBinding.viewContinue.pb.visibility = View.GONE
            PriceFormatter.setEnabledState(sheet.bottomSheetForgotPasswordBinding.viewContinue.submit, true)
        }
    }
    /**
     * Created on first access, and scoped to this fragment through ViewModelProvider(this), so the
     * same instance is returned across configuration changes.
     */
    private val viewModel: ForgotPasswordViewModel by lazy {
        ViewModelProvider(this).get(ForgotPasswordViewModel::class.java)
    }
    lateinit var bottomSheetForgotPasswordBinding: BottomSheetForgotPasswordBinding


    // *** bottom sheet lifecycle functions ***

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // P0 runs only when isBottomSheetDragEnabled(false) returns true, and it runs before the
        // layout is inflated.
        if (ConfigHelper.isBottomSheetDragEnabled(false)) {
            P0()
        }

        // attachToParent is false because the returned root is attached by the fragment framework
        // itself.
        bottomSheetForgotPasswordBinding = BottomSheetForgotPasswordBinding.inflate(
            inflater,
            container,
            false
        )

        // changing buttons text
        bottomSheetForgotPasswordBinding.viewContinue.submit.setText(R.string.send_email)

        // email watcher
        bottomSheetForgotPasswordBinding.email.addTextChangedListener(EmailTextWatcher(this))
        //submit button
        bottomSheetForgotPasswordBinding.viewContinue.submit.setOnClickListener(ActionListener(13, this))

        val data = this.arguments
        if (data != null) {
            data.getBoolean("come-from-email")
        }

        // change input mode when the keyboard opens
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        //submit button
        PriceFormatter.setEnabledState(bottomSheetForgotPasswordBinding.viewContinue.submit, false)


        return bottomSheetForgotPasswordBinding.root
    }
}
