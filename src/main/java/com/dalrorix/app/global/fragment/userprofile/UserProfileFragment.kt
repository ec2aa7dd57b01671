/*
 * Shows the user's profile as read-only fields that can be switched into editing, with a gender
 * dropdown and per-field error clearing. onCreateView builds and wires the view only once, caching
 * it in rootView, and later calls return that same view. Observers, input filters and click
 * listeners all receive this fragment and react through setFieldsEnabled, setLoadingState and
 * restoreEditButton. setFieldsEnabled toggles whether the inputs can be edited and shows or hides
 * the dropdown, while setLoadingState swaps the content and labels against a loading layout. The
 * four text watchers clear a field's error and reset its background as soon as the user edits it.
 */
package com.dalrorix.app.global.fragment.userprofile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import clicklistener.NavigationClickListener
import clicklistener.SecondaryClickListener
import com.google.android.material.button.MaterialButton
import com.dalrorix.app.global.repository.enums.GenderType
import errorhandling.ErrorObserver
import event.EventObserver
import ir.jalvetix.R
import ir.jalvetix.databinding.FragmentUserProfileBinding
import java.util.ArrayList
import java.util.Locale
import logging.Logger
import observer.ActionObserver
import profile.GenderItemClickListener
import profile.UserProfileInputFilter
import profile.UserProfileStateObserver
import profile.UserProfileViewModel
import timetable.TimetableClickListener
import tracking.ScreenTracker
import utils.BundleUtils
import viewutils.createBackground
import viewutils.setEnabledWithAnimation

class UserProfileFragment : Fragment() {

    /**
     * Created on first access, which is inside onCreateView, and keyed to this fragment.
     */
    private val viewModel: UserProfileViewModel by lazy {
        ViewModelProvider(
            this
        )[UserProfileViewModel::class.java]
    }
    private var gender: GenderType = GenderType.Male
    private var firstNameValue: String = ""
    private var lastNameValue: String = ""
    /**
     * Replaced in onCreateView with the Male then the Female name, so dropdown position 0 is Male
     * and position 1 is Female.
     */
    private var genderOptions: ArrayList<String> = ArrayList()
    /**
     * A non-null value means the view was already built, so onCreateView skips inflating and
     * wiring it again.
     */
    private var rootView: View? = null
    private lateinit var binding: FragmentUserProfileBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Only the first call inflates and registers observers and listeners; later calls return
        // the cached binding root unchanged.
        if (rootView == null) {
            binding = FragmentUserProfileBinding.inflate(inflater, container, false)
            binding.also {
                // Lets binding expressions in the layout observe LiveData with this fragment's
                // lifecycle.
                it.lifecycleOwner = this
                Logger.logView(it.root)
                it.toolbarLayout.titleView.text = requireActivity().getString(R.string.user_profile)
                // Appends a colon to the email label; Locale.ENGLISH fixes the formatting locale
                // whatever the device locale is.
                it.emailLabel.text =
                    String.format(Locale.ENGLISH, "%s:", getString(R.string.email))

                // These observers use the fragment as owner rather than the view lifecycle, and
                // the rootView guard makes sure each is registered only once.
                viewModel.profile.data.observe(this, ActionObserver(1, this))
                viewModel.state.observe(this, EventObserver(UserProfileStateObserver(this)))
                viewModel.error.observe(this, EventObserver(ErrorObserver(this)))

                genderOptions = BundleUtils.toArrayList(
                    GenderType.Male.genderName, GenderType.Female.genderName
                )
                val adapter = ArrayAdapter(
                    requireContext(),
                    R.layout.spinner_textview_align,
                    genderOptions
                )
                // Dropdown rows use the same layout as the selected item.
                adapter.setDropDownViewResource(R.layout.spinner_textview_align)
                with(it.genderDropdown) {
                    setAdapter(adapter)
                    onItemClickListener = GenderItemClickListener(this@UserProfileFragment)
                }

                // Each field gets its own filter instance, and each instance is handed this
                // fragment.
                it.nameField.filters = arrayOf(UserProfileInputFilter(this))
                it.emailField.filters = arrayOf(UserProfileInputFilter(this))
                it.toolbarLayout.backButton.setOnClickListener(TimetableClickListener(7, this))
                it.footer.editButton.setOnClickListener(NavigationClickListener(9, this))
                it.actionBar.cancelButton.setOnClickListener(SecondaryClickListener(8, this))

                // The screen opens read-only: the inputs are disabled and the dropdown is hidden
                // until editing is turned on.
                setFieldsEnabled(false)
                // With loading false, content and labels are shown and the footer button stays
                // visible.
                setLoadingState(false)
                // The button is styled as the edit action while disabled, and it is enabled again
                // with animation after screen tracking below.
                it.footer.editButton.apply {
                    setEnabledWithAnimation(false)
                    iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
                    text = getString(R.string.edit_information)
                    // The icon and colours are set only when the button has a context.
                    context?.let { context ->
                        icon = ContextCompat.getDrawable(context, R.drawable.ic_tick)
                        setTextColor(ContextCompat.getColor(context, R.color.white))
                        iconTint = ContextCompat.getColorStateList(context, R.color.white)
                    }
                }
                ScreenTracker.trackScreen(activity)
                binding.footer.editButton.setEnabledWithAnimation(true)
                // The watchers are attached after the initial setup, so only later edits by the
                // user trigger them.
                binding.nameField.addTextChangedListener(nameWatcher)
                binding.emailField.addTextChangedListener(emailWatcher)
                binding.phoneField.addTextChangedListener(phoneWatcher)
                binding.birthDateField.addTextChangedListener(birthDateWatcher)
            }
            rootView = binding.root
        }
        return binding.root
    }

    /**
     * Enabling also shows the dropdown and moves focus to the name field; disabling uses GONE, so
     * the dropdown leaves no empty space.
     */
    fun setFieldsEnabled(enabled: Boolean) {
        if (enabled) {
            binding.nameField.isEnabled = true
            binding.emailField.isEnabled = true
            binding.phoneField.isEnabled = true
            binding.birthDateField.isEnabled = true
            binding.genderInput.isEnabled = true
            binding.genderDropdown.visibility = View.VISIBLE
            binding.nameField.requestFocus()

        } else {
            if (enabled) {
                throw NoWhenBranchMatchedException()
            }
            binding.nameField.isEnabled = false
            binding.emailField.isEnabled = false
            binding.phoneField.isEnabled = false
            binding.birthDateField.isEnabled = false
            binding.genderInput.isEnabled = false
            binding.genderDropdown.visibility = View.GONE
        }
    }

    /**
     * Loading hides the content with INVISIBLE, which keeps its layout space, and removes the
     * labels with GONE; the footer edit button stays visible in both states.
     */
    fun setLoadingState(loading: Boolean) {
        if (loading) {
            binding.contentGroup.visibility = View.INVISIBLE
            binding.footer.editButton.visibility = View.VISIBLE
            binding.nameLabel.visibility = View.GONE
            binding.emailHint.visibility = View.GONE
            binding.phoneLabel.visibility = View.GONE
            binding.birthDateLabel.visibility = View.GONE
            binding.genderLabel.visibility = View.GONE
        } else {
            binding.contentGroup.visibility = View.VISIBLE
            binding.footer.editButton.visibility = View.VISIBLE
            binding.nameLabel.visibility = View.VISIBLE
            binding.emailHint.visibility = View.VISIBLE
            binding.phoneLabel.visibility = View.VISIBLE
            binding.birthDateLabel.visibility = View.VISIBLE
            binding.genderLabel.visibility = View.VISIBLE
        }
    }

    /**
     * After any change to the name, clears the error text and sets the background built by
     * createBackground(true), so a validation mark disappears as the user types.
     */
    private val nameWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Do nothing.
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Do nothing.
        }

        override fun afterTextChanged(s: Editable) {
            binding.nameLayout.error = ""
            binding.nameField.background = createBackground(true)
        }
    }
    /**
     * Does the same for the email field and its layout.
     */
    private val emailWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Do nothing.
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Do nothing.
        }

        override fun afterTextChanged(s: Editable) {
            binding.emailLayout.error = ""
            binding.emailField.background = createBackground(true)
        }
    }
    /**
     * Does the same for the phone field and its layout.
     */
    private val phoneWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Do nothing.
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Do nothing.
        }

        override fun afterTextChanged(s: Editable) {
            binding.phoneLayout.error = ""
            binding.phoneField.background = createBackground(true)
        }
    }
    /**
     * Does the same for the birth date field and its layout.
     */
    private val birthDateWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Do nothing.
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Do nothing.
        }

        override fun afterTextChanged(s: Editable) {
            binding.birthDateLayout.error = ""
            binding.birthDateField.background = createBackground(true)
        }
    }

    companion object {
        // Makes the edit button usable again and hides its progress indicator.
        @JvmStatic
        fun restoreEditButton(fragment: UserProfileFragment) {
            // Needs the fragment's binding to be set, which means onCreateView must have run;
            // otherwise reading binding throws UninitializedPropertyAccessException.
            fragment.binding.footer.editButton.isEnabled = true
            fragment.binding.footer.progressBar.visibility = View.GONE
            // Also runs the enabled animation after the enabled flag has been set directly.
            fragment.binding.footer.editButton.setEnabledWithAnimation(true)
        }
    }
}
