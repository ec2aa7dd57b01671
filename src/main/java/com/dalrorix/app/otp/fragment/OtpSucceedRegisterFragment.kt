package com.dalrorix.app.otp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.common.WindowUtils
import com.dalrorix.app.databinding.FragmentOtpSucceedRegisterBinding
import ir.jalvetix.R

/**
 * Success screen after registration. Both actions first leave this screen via the activity's back
 * handling.
 */
class OtpSucceedRegisterFragment: Fragment() {

    private lateinit var binding: FragmentOtpSucceedRegisterBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding= FragmentOtpSucceedRegisterBinding.inflate(inflater,container,false)
        WindowUtils.setupWindow(binding.root)
        binding.fragment=this@OtpSucceedRegisterFragment
        binding.toolbar.title.text=getString(R.string.welcome_to_alibaba)
        binding.toolbar.closeButton.setImageResource(R.drawable.ic_close_black_24dp)
        binding.toolbar.closeButton.setOnClickListener { close() }
        return binding.root
    }

    /**
     * Does nothing when the fragment is detached, because activity is null then.
     */
    fun close() = activity?.onBackPressed()

    fun openEditProfile(){
        // Leaves this screen before navigating, so the profile screen does not stack on top of the
        // success screen; the controller is taken first, as the screen leaves its host at once.
        val navController = findNavController()
        close()
        navController.navigate(R.id.userProfileFragment)
    }

}
