/*
 * Shows the signed-in user's stored profile and lets the user edit name, birthday, gender and
 * national code, then send the changes. One EditProfileViewModel feeds three LiveData streams. The
 * stored profile fills the views and starts a phone-verification check, the update result unlocks
 * or resets the form, and the verification result toggles a badge. Edit mode depends on two
 * switches flipped together: handleEnableDisableEditableItem locks or unlocks the inputs, and
 * updateEditProfileUi swaps the edit link for the submit button. Submitting validates the fields,
 * locks the form, shows progress and sends a ProfileInfo built from the views plus the genderType
 * and phone fields.
 */
package com.dalrorix.app.global.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.google.android.material.button.MaterialButton
import com.dalrorix.app.databinding.FragmentUserProfileBinding
import com.dalrorix.app.deeplink.DeepLinkBuilder
import com.dalrorix.app.deeplink.DeepLinkNavigator
import com.dalrorix.app.extensions.setWindowInset
import com.dalrorix.app.global.callback.ResultCallback
import com.dalrorix.app.global.dialog.BirthdayPickerDialog
import com.dalrorix.app.global.enums.GenderType
import com.dalrorix.app.global.model.UserProfileResponse
import com.dalrorix.app.global.observer.CallbackObserver
import com.dalrorix.app.global.viewmodel.EditProfileViewModel
import com.dalrorix.app.helper.retrofit.model.user.ProfileInfo
import com.dalrorix.app.helper.retrofit.model.verify.PhoneVerifyResponse
import com.dalrorix.app.homepage.validator.CityValidator
import com.dalrorix.app.homepage.helper.EmptyStateHelper
import com.dalrorix.app.otp.bottomsheet.EditPhoneNumberBottomSheet
import com.dalrorix.app.room.entity.UserProfile
import com.dalrorix.app.utils.DateUtils
import com.dalrorix.app.utils.NetworkUtils
import com.dalrorix.app.utils.NumberUtils
import com.dalrorix.app.utils.ViewUtils
import ir.jalvetix.R
import java.util.Locale

class UserProfileFragment : Fragment() {

    /**
     * Cached root view. Once it is set, onCreateView returns the existing binding without
     * inflating again or registering observers and watchers a second time.
     */
    private var rootView: View? = null
    private lateinit var binding: FragmentUserProfileBinding
    /**
     * Taken from the last stored profile that had a phone. It is sent with every update request
     * and handed to the phone-editing sheet, and keeps its initial value until such a profile
     * arrives.
     */
    private var phone: String = ""
    /**
     * Read only by editEmail, which builds the edit-email deep link from it.
     */
    private var email: String = ""
    private val viewModel: EditProfileViewModel by lazy {
        ViewModelProviders.of(this).get(EditProfileViewModel::class.java)
    }
    /**
     * Current gender choice. getProfileRequestBody reads this field, not the gender text views, so
     * every place that changes the shown gender also sets it.
     */
    private var genderType : GenderType = GenderType.Male

    /**
     * Labels in adapter order, male at index 0 and female at index 1. The item click handler
     * indexes this list with the tapped position.
     */
    private var spinnerItems: MutableList<String> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflation and all setup run only on the first call. Later calls reuse the same views, so
        // each LiveData observer and text watcher stays attached only once.
        if (rootView == null) {
            binding = FragmentUserProfileBinding.inflate(inflater, container, false)
            // Hands this fragment to the binding. The public methods below (changePassword,
            // editEmail, editPhone, editProfile, nationalCodeClick, birthdayClick) have no caller
            // inside this class.
            binding.fragment = this
            val view = binding.root
            view.setWindowInset()
            binding.toolbar.title.text = activity!!.getString(R.string.user_profile)
            binding.emailTitle.text = "${getString(R.string.email)}:"
            setupProfileDbObserver()
            setupUpdateProfileObserver()
            setupPhoneObserver()
            setSexSpinnerAdapter()
            setupInputFilter()
            setOnClick()
            // Starts in view mode: inputs locked, spinner hidden, edit link shown and submit
            // button invisible.
            handleEnableDisableEditableItem(false)
            updateEditProfileUi(false)
            setupUpdateProfileButton()
            ViewUtils.hideKeyboard(activity)
            // setupUpdateProfileButton has just disabled the button and this line re-enables it.
            // Moving that call below this line would leave submit disabled.
            ViewUtils.setButtonEnabled(binding.updateProfile.btn, true)

            // The watchers are attached last. A profile fill that arrives later through the
            // observer still fires them, which only clears error state.
            setupTextWatcher()
            rootView = binding.root
        }
        return binding.root
    }

    private fun setupProfileDbObserver(): Unit{
        // Registered with the fragment as lifecycle owner. A null profile skips the fill and the
        // verification check, but the empty state is still chosen on every emission.
        viewModel.getProfileFromDb().observe(this, object : Observer<UserProfile?> {
            override fun onChanged(profile: UserProfile?) {
                profile?.let {
                    setProfileData(it)
                    // Each non-null emission asks again for the phone verification state. The
                    // answer arrives through the observer set up in setupPhoneObserver.
                    viewModel.checkPhoneVerify()
                }
                // Login status decides whether the form or the login prompt is shown, not whether
                // a profile exists.
                setupEmptyState(NetworkUtils.isLoggedIn())
            }
        })
    }

    private fun setupUpdateProfileObserver(): Unit {
        viewModel.getUpdateProfileLiveData().observe(this, CallbackObserver(object :ResultCallback<UserProfileResponse>{
            override fun onSuccess(response: UserProfileResponse?) {
                // Every outcome (success, null response or error) first undoes the disabled button
                // and the progress bar set by disableButton.
                enableButton()
                // A null response unlocks the fields so the user can retry. The submit button
                // stays visible because edit mode is not left.
                if (response == null){
                    ViewUtils.showSnackBar(binding.rootCoordinator, binding.root, getString(R.string.failed_connection))
                    handleEnableDisableEditableItem(true)
                    return
                }
                // The inputs are still locked from updateProfile, and updateEditProfileUi(false)
                // hides submit, so a success returns the form to view mode before refreshProfile
                // reloads the profile.
                if (response.isSuccess()){
                    updateEditProfileUi(false)

                    ViewUtils.showSnackBar(binding.rootCoordinator, binding.root, getString(R.string.edit_profile_succeed_msg))

                    viewModel.refreshProfile()
                }else{
                    // A rejected update keeps edit mode and unlocks the fields. The snackbar shows
                    // the server's message only when both the error and its message are non-null,
                    // otherwise the false_service text.
                    handleEnableDisableEditableItem(true)
                    ViewUtils.showSnackBar(
                        binding.rootCoordinator,
                        binding.root,
                        if (response.getError() != null && response.getError().getMessage() != null) response.getError().getMessage() else getString(
                            R.string.false_service
                        )
                    )

                }
            }
            // Errors get the same recovery as a rejected update, showing the message passed in.
            override fun onError(e: Exception?, errorMessage: String?) {
                enableButton()
                handleEnableDisableEditableItem(true)
                ViewUtils.showSnackBar(binding.rootCoordinator, binding.root, errorMessage)
            }
        }))
    }

    private fun setupPhoneObserver() {
        viewModel.getPhoneVerifyLiveData().observe(this, CallbackObserver(object : ResultCallback<PhoneVerifyResponse> {
            override fun onSuccess(response: PhoneVerifyResponse?) {
                // The badge changes only when both the response and its result exist. Otherwise it
                // keeps its current visibility.
                if (response != null && response.result != null) {
                    binding.phoneVerifyIcon.visibility =
                        if (response.result.isVerified) View.VISIBLE else View.GONE
                }
            }

            // Errors are ignored, so the badge keeps whatever state it had.
            override fun onError(e: Exception?, errorMessage: String?) {
            }
        })
        )
    }

    private fun setSexSpinnerAdapter(){
        spinnerItems = mutableListOf(
            GenderType.Male.genderName,
            GenderType.Female.genderName
        )

        // Uses the same row layout for the closed field and for the drop-down list.
        val adapter = ArrayAdapter(context!!, R.layout.spinner_textview_align,spinnerItems)
        adapter.setDropDownViewResource(R.layout.spinner_textview_align)
        binding.sexSpinner.setAdapter(adapter)
        // Maps the tapped label back to a GenderType and mirrors it into the gender field.
        // Example: position 1 reads spinnerItems[1], the female label, and passes it to
        // getGenderTypeByGenderName.
        binding.sexSpinner.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                genderType = GenderType.getGenderTypeByGenderName(spinnerItems[position])
                binding.gender.setText(genderType.genderName)
            }
        })
        // A tap opens the full list at once instead of waiting for typed text to filter it.
        binding.sexSpinner.setOnClickListener { binding.sexSpinner.showDropDown() }
    }

    private fun setupInputFilter(){
     // Each field gets its own filter instance. Assigning the array replaces any filters the field
     // already had.
     binding.firstName.filters = arrayOf(getInputPersianFilter())
     binding.lastName.filters = arrayOf(getInputPersianFilter())
    }

    // Removes characters matching the name validator regex and asks the user to type in Persian
    private fun getInputPersianFilter(): InputFilter {

        return object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Android passes the inserted chunk as source. A chunk holding a space or the
                // character in the second literal is kept whole and skips the regex check, even if
                // its other characters would match.
                if (source.contains(" ") || source.contains("‌")) {
                    return source
                }
                // The pattern comes from a string resource and is compiled on each call. Any match
                // hides the keyboard, shows a warning and returns the chunk with every match
                // removed. A single typed character that matches yields a zero-length chunk, so
                // nothing is inserted.
                if (source.contains(
                        (getString(R.string.name_familyname_regex_validator)).toRegex()
                    )
                ) {
                    ViewUtils.hideKeyboard(activity)
                    ViewUtils.showSnackBar(
                        binding.rootCoordinator,
                        binding.root,
                        getString(R.string.please_change_per)
                    )
                    return source.replace(getString(R.string.name_familyname_regex_validator).toRegex(), "")
                } else {
                    // Null tells the framework to keep the chunk as typed.
                    return null
                }
            }
        }
    }

    private fun setProfileData(profile: UserProfile): Unit{
        // Each field is written only when the stored value is non-empty. A missing value leaves
        // whatever the view already shows.
        if (!profile.namePersian.isNullOrEmpty()) binding.firstName.setText(profile.namePersian)
        if (!profile.lastNamePersian.isNullOrEmpty()) binding.lastName.setText(profile.lastNamePersian)
        // The stored birthday is turned into a display date and then shown through
        // NumberUtils.toPersianNumber. getProfileRequestBody reverses both steps before sending.
        if (!profile.birthDate.isNullOrEmpty()) binding.birthday.setText(NumberUtils.toPersianNumber(DateUtils.toDisplayDate(profile.birthDate)))
        if (!profile.gender.isNullOrEmpty()){
            // genderType is also what the request body sends, so it is updated together with both
            // views. The list is not filtered by the shown gender, so a tap still offers both.
            genderType = GenderType.getGenderTypeByGender(profile.gender)
            binding.gender.setText(genderType.genderName)
            binding.sexSpinner.setText(genderType.genderName, false)
        }
        if (!profile.nationalNumber.isNullOrEmpty()) binding.nationalCode.setText(NumberUtils.toPersianNumber(profile.nationalNumber))
        if (!profile.phone.isNullOrEmpty()){
            phone = profile.phone
            // Shows the cell_phone_number label, a colon and the converted number. The unconverted
            // value stays in the phone field for requests and the edit sheet.
            binding.phone.text = java.lang.String.format(Locale.ENGLISH, "%s: %s", getString(R.string.cell_phone_number), NumberUtils.toPersianNumber(profile.phone))
        }
        if (!profile.email.isNullOrEmpty()){
            email = profile.email
            // The email is shown and stored without digit conversion, unlike phone and national
            // code.
            binding.email.text = java.lang.String.format(Locale.ENGLISH , "%s", profile.email)
        }
    }

    private fun setupUpdateProfileButton(): Unit {
        val updateProfileBtn = binding.updateProfile.btn
        // Starts disabled. onCreateView enables it again right after this call returns.
        ViewUtils.setButtonEnabled(updateProfileBtn, false)
        updateProfileBtn.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        updateProfileBtn.text = getString(R.string.edit_information)
        val context: Context? = updateProfileBtn.context
        // The icon, white text and white icon tint are applied only when the button has a context.
        if (context != null) {
            updateProfileBtn.icon = ContextCompat.getDrawable(
                context, R.drawable.ic_done_24dp
            )
            updateProfileBtn.setTextColor(ContextCompat.getColor(context, R.color.white))
            updateProfileBtn.setIconTint(ContextCompat.getColorStateList(context, R.color.white))
        }
    }

    private fun setupTextWatcher(): Unit {
        binding.firstName.addTextChangedListener(firstNameTextEditorWatcher)
        binding.lastName.addTextChangedListener(lastNameTextEditorWatcher)
        binding.nationalCode.addTextChangedListener(nationalCodeTextEditorWatcher)
        binding.birthday.addTextChangedListener(birthdayTextEditorWatcher)
    }

    private fun setOnClick(): Unit {
        binding.toolbar.backButton.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                handleBackPress()
            }
        })
        binding.updateProfile.btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                updateProfile()
            }
        })
        // The login prompt's button navigates to the login deep link built with the argument true.
        binding.emptyState.actionButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val navController = Navigation.findNavController(binding.root)
                DeepLinkNavigator(
                    navController,
                    DeepLinkBuilder.getLoginDeepLink(true)
                ).navigate()
            }
        })
    }

    private fun setupEmptyState(isShow: Boolean) {
        // The empty state gets the opposite flag: true when the user is logged out, while the
        // profile, verify and change-password sections are hidden.
        setupLoginEmptyState(!isShow)
        if (isShow) {
            binding.profileLayout.visibility = View.VISIBLE
            binding.verifyLayout.visibility = View.VISIBLE
            binding.changePassword.visibility = View.VISIBLE
        } else {
            binding.profileLayout.visibility = View.GONE
            binding.verifyLayout.visibility = View.GONE
            binding.changePassword.visibility = View.GONE
        }
    }

    private fun setupLoginEmptyState(isLogin: Boolean) {
        EmptyStateHelper.showEmptyState(
            binding.emptyState,
            isLogin,
            getString(R.string.please_login_or_register),
            getString(R.string.profile_empty_state_login),
            getString(R.string.login_sing_up),
            R.drawable.ic_empty_state_trip_tour
        )
    }

    private fun handleBackPress(): Unit{
        ViewUtils.hideKeyboard(activity)
        // onBackPressed runs only while the fragment is attached. The keyboard is hidden first in
        // either case.
        if (activity != null) {
            activity!!.onBackPressed()
        }
    }

    fun changePassword(): Unit{
        val navController = Navigation.findNavController(binding.root)
        // The deep link string comes from resources, so this needs an attached context.
        DeepLinkNavigator(navController, context!!.getString(R.string.deep_link_in_app_change_password)).navigate()
    }

    fun editEmail(): Unit{
        val navController = Navigation.findNavController(binding.root)
        DeepLinkNavigator(
          navController,
            DeepLinkBuilder.getEditEmailDeepLink(email)
        ).navigate()
    }

    fun editPhone(): Unit{
        val activity = activity
        if (activity == null) {
            return
        }
        // Returns without showing anything when detached.
        val fragmentManager: FragmentManager = activity.supportFragmentManager ?: return
        val editPhoneNumberBottomSheet = EditPhoneNumberBottomSheet()
        val bundle = Bundle()
        // The stored phone is passed under both "phone" and "username", with edit mode on and the
        // complete-profile flag off.
        bundle.putString("phone", phone)
        bundle.putBoolean("edit_mode_key", true)
        bundle.putBoolean("complete-profile", false)
        bundle.putString("username", phone)
        editPhoneNumberBottomSheet.arguments = bundle
        editPhoneNumberBottomSheet.show(fragmentManager, editPhoneNumberBottomSheet.tag)
    }

    fun editProfile(): Unit{
        // Unlocking first also focuses the first-name field, and then the edit link is swapped for
        // the submit button.
        handleEnableDisableEditableItem(true)
        updateEditProfileUi(true)
    }

    private fun updateProfile(): Unit{
        // Failed validation stops here with the errors already shown on the fields. Nothing is
        // locked or sent.
        if (!profileDataIsValid()) return
        // The form is locked and progress shown before the request. The update observer restores
        // the button on every result but unlocks the fields only on failure.
        handleEnableDisableEditableItem(false)
        disableButton()
        val profileBody: ProfileInfo = getProfileRequestBody()
        viewModel.updateProfile(profileBody)
    }

    private fun handleEnableDisableEditableItem(isEditMode: Boolean): Unit{
        // True unlocks the five inputs, shows the spinner and focuses first name. False locks them
        // and hides the spinner.
        when (isEditMode) {
            true -> {
                binding.firstName.isEnabled = true
                binding.lastName.isEnabled = true
                binding.nationalCode.isEnabled = true
                binding.birthday.isEnabled = true
                binding.gender.isEnabled = true
                binding.sexSpinner.visibility = View.VISIBLE
                binding.firstName.requestFocus()
            }
            false -> {
                binding.firstName.isEnabled = false
                binding.lastName.isEnabled = false
                binding.nationalCode.isEnabled = false
                binding.birthday.isEnabled = false
                binding.gender.isEnabled = false
                binding.sexSpinner.visibility = View.GONE
            }
        }
    }

    private fun updateEditProfileUi(isEditMode: Boolean): Unit{
        when (isEditMode) {
            true -> {
                // The edit link and the submit button switch with INVISIBLE, so they keep their
                // layout space. The dividers use GONE and collapse.
                binding.editProfile.visibility = View.INVISIBLE
                binding.updateProfile.btn.visibility = View.VISIBLE
                binding.firstNameDivider.visibility = View.GONE
                binding.lastNameDivider.visibility = View.GONE
                binding.nationalCodeDivider.visibility = View.GONE
                binding.genderDivider.visibility = View.GONE
                binding.verticalDivider.visibility = View.GONE
            }
            false -> {
                binding.editProfile.visibility = View.VISIBLE
                binding.updateProfile.btn.visibility = View.INVISIBLE
                binding.firstNameDivider.visibility = View.VISIBLE
                binding.lastNameDivider.visibility = View.VISIBLE
                binding.nationalCodeDivider.visibility = View.VISIBLE
                binding.genderDivider.visibility = View.VISIBLE
                binding.verticalDivider.visibility = View.VISIBLE
            }
        }
    }

    fun nationalCodeClick(): Boolean {
        // Returns whether the national-code field took focus.
        return binding.nationalCode.requestFocusFromTouch()
    }

    fun birthdayClick(): Unit{
        // The picker starts from the shown birthday text. The chosen date is written back
        // converted, which fires the birthday watcher and clears any error.
        object : BirthdayPickerDialog(context, binding.birthday.text.toString()) {
            override fun onDateSelected(date: String) {
                binding.birthday.setText(NumberUtils.toPersianNumber(date))
            }
        }.show()
    }

    private fun profileDataIsValid(): Boolean{
        // All five validators run before the results are combined, so every failing field is
        // marked at once instead of stopping at the first failure.
        val firstNameValidatorResult = CityValidator.validateFirstName(binding.firstName.text.toString())
        val familyNameValidatorResult = CityValidator.validateLastName(binding.lastName.text.toString())
        val birthdayValidatorResult = CityValidator.validateBirthday(binding.birthday.text.toString())
        // Gender is checked against the spinner's text, not genderType. It gets no error line or
        // background, so its result only affects the returned value.
        val genderValidatorResult = CityValidator.validateGender(binding.sexSpinner.text.toString())
        val nationalCodeValidatorResult = CityValidator.validateNationalCode(binding.nationalCode.text.toString())

        binding.textInputLayoutFirstName.error = firstNameValidatorResult.message
        binding.textInputLayoutLastName.error = familyNameValidatorResult.message
        binding.textInputLayoutBirthday.error = birthdayValidatorResult.message
        binding.textInputLayoutNationalCode.error = nationalCodeValidatorResult.message

        binding.firstName.background =
            ViewUtils.getInputBackground(firstNameValidatorResult.isValid)
        binding.lastName.background =
            ViewUtils.getInputBackground(familyNameValidatorResult.isValid)
        binding.birthday.background =
            ViewUtils.getInputBackground(birthdayValidatorResult.isValid)
        binding.nationalCode.background =
            ViewUtils.getInputBackground(nationalCodeValidatorResult.isValid)

        return firstNameValidatorResult.isValid && familyNameValidatorResult.isValid
                && birthdayValidatorResult.isValid && genderValidatorResult.isValid && nationalCodeValidatorResult.isValid

    }

    /**
     * Builds the request body. Names are sent as typed. National code and birthday are converted
     * back with toEnglishNumber, and the birthday also goes through DateUtils.toServerDate. The
     * phone comes from the stored field, not a view.
     */
    private fun getProfileRequestBody(): ProfileInfo = ProfileInfo().apply {
        setFirstName(binding.firstName.text.toString())
        setLastName(binding.lastName.text.toString())
        setBirthDate(DateUtils.toServerDate(NumberUtils.toEnglishNumber(binding.birthday.text.toString())))
        // Gender is looked up with getGenderTypeByGender from the name of the current genderType
        // constant.
        setGender(GenderType.getGenderTypeByGender(this@UserProfileFragment.genderType.name))
        setNationalCode(NumberUtils.toEnglishNumber(binding.nationalCode.text.toString()))
        setPhone(this@UserProfileFragment.phone)
    }

    private fun enableButton(): Unit {
        // Both isEnabled and ViewUtils.setButtonEnabled are set, and the progress bar is hidden.
        // disableButton is the exact reverse, and the two bracket each update request.
        binding.updateProfile.btn.isEnabled = true
        binding.updateProfile.progressBar.visibility = View.GONE
        ViewUtils.setButtonEnabled(binding.updateProfile.btn, true)
    }

    private fun disableButton(): Unit {
        binding.updateProfile.btn.isEnabled = false
        binding.updateProfile.progressBar.visibility = View.VISIBLE
        ViewUtils.setButtonEnabled(binding.updateProfile.btn, false)
    }

    /**
     * Acts only after the change. It clears the field's error and restores the valid background,
     * so a field marked by profileDataIsValid resets as soon as its text changes, including text
     * set from code.
     */
    private val firstNameTextEditorWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            binding.textInputLayoutFirstName.error = ""
            binding.firstName.background = ViewUtils.getInputBackground(true)
        }
    }

    /**
     * Same reset as the first-name watcher, for the last-name layout and field.
     */
    private val lastNameTextEditorWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            binding.textInputLayoutLastName.error = ""
            binding.lastName.background = ViewUtils.getInputBackground(true)
        }
    }

    /**
     * Same reset for the national-code field. It also fires when setProfileData writes the
     * converted stored code.
     */
    private val nationalCodeTextEditorWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            binding.textInputLayoutNationalCode.error = ""
            binding.nationalCode.background = ViewUtils.getInputBackground(true)
        }
    }

    /**
     * The birthday text also changes through onDateSelected in birthdayClick and through
     * setProfileData. Both paths clear the birthday error here.
     */
    private val birthdayTextEditorWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            binding.textInputLayoutBirthday.error = ""
            binding.birthday.background = ViewUtils.getInputBackground(true)
        }
    }

}
