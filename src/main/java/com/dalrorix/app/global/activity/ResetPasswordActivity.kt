/*
 * Shows the reset-password flow in a single fragment container under its own toolbar. onCreate
 * sets up the window, binds the layout, wires the toolbar back button to onBackPressed, and adds
 * ResetPasswordFragment only on a fresh start. After recreation the fragment manager restores it
 * instead. addFragment swaps fragments in the container, and onBackPressed closes the activity
 * instead of popping the last entry.
 */
package com.dalrorix.app.global.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.dalrorix.app.common.WindowUtils
import com.dalrorix.app.databinding.ActivityResetPasswordBinding
import com.dalrorix.app.global.fragment.ResetPasswordFragment
import ir.jalvetix.R

class ResetPasswordActivity : BaseActivity() {

    private lateinit var binding: ActivityResetPasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            WindowUtils.setupWindow(it, null)
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reset_password)
        binding.resetPasswordToolbar.title.text = getString(R.string.reset_password)
        binding.resetPasswordToolbar.backButton.setOnClickListener {
            onBackPressed()
        }
        // A non-null state means the container's fragment is being restored, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(ResetPasswordFragment())
        }
    }

    /**
     * Always replaces the container's content. With true, the entry is recorded under the
     * fragment's tag. With false, the current top entry is popped instead, so the new fragment
     * takes its place for back navigation.
     */
    fun addFragment(fragment: Fragment, isAddToBackStack: Boolean = true) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, fragment)
        when (isAddToBackStack) {
            true -> fragmentTransaction.addToBackStack(fragment.tag)
            false -> supportFragmentManager.popBackStack()
        }
        fragmentTransaction
            .commit()
    }

    override fun onBackPressed() {
        supportFragmentManager.run {
            // The first fragment is on the back stack too, so leaving it closes the activity
            if (backStackEntryCount <= 1) {
                finish()
            } else
                super.onBackPressed()
        }
    }
}
