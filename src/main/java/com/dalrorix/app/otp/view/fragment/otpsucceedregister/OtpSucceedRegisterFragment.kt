/*
 * Shows a welcome screen after registration, with a toolbar whose close button sends a back press
 * to the hosting activity. The layout is inflated again on each onCreateView call.
 */
package com.dalrorix.app.otp.view.fragment.otpsucceedregister

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import databinding.FragmentOtpSucceedRegisterBinding
import logging.Logger

class OtpSucceedRegisterFragment : Fragment() {
    private lateinit var binding: FragmentOtpSucceedRegisterBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            ir.jalvetix.R.layout.fragment_otp_succeed_register,
            container,
            false
        )

        Logger.clearTransientBackground(binding.root)

        binding.toolbar.title.text = getString(ir.jalvetix.R.string.welcome_to_alibaba)
        binding.toolbar.closeButton.setImageResource(ir.jalvetix.R.drawable.ic_close)
        // Delegates to the activity's back handling instead of removing itself, so the activity's
        // back behaviour decides where the user lands.
        binding.toolbar.closeButton.setOnClickListener {
            activity?.onBackPressed()
        }
        return binding.root
    }

    companion object {
        // Constants for default values
        private const val DEFAULT_VALUE: Int = 0
    }
}
