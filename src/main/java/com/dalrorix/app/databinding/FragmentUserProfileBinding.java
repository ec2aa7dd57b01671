/*
 * Binds the profile edit screen, whose root must be a CoordinatorLayout: bind casts the view, and
 * the private constructor looks up every field once, including the save button's nested binding.
 * setFragment then wires the clickable rows to the fragment's methods, so it has to be called
 * after binding for taps to do anything. inflate never lets the inflater attach the view. It adds
 * the root itself, so bind always receives the layout's own root.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.app.global.fragment.UserProfileFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

/**
 * Binding of fragment_user_profile, the profile edit: its fields, the phone and email rows and the
 * save button; its fragment variable takes the rows' clicks (edit, birthday, national code, phone,
 * email, change password).
 */
public final class FragmentUserProfileBinding implements ViewBinding {

    /** The save button with its progress indicator. */
    public static final class UpdateProfileBinding {
        public final MaterialButton btn;
        public final ProgressBar progressBar;

        /**
         * Looks up the button and its indicator inside the save button's include root, not across
         * the whole screen.
         */
        UpdateProfileBinding(View root) {
            btn = root.findViewById(R.id.btn);
            progressBar = root.findViewById(R.id.progress_bar);
        }
    }

    private final CoordinatorLayout root;
    /**
     * The same object as root, exposed publicly under its own name; getRoot returns the private
     * field, which holds the same view.
     */
    public final CoordinatorLayout rootCoordinator;
    public final IncludeToolbarBinding toolbar;
    public final IncludeEmptyStateBinding emptyState;
    public final LinearLayout profileLayout;
    public final LinearLayout verifyLayout;
    public final TextView changePassword;
    public final TextView editProfile;
    public final TextInputLayout textInputLayoutFirstName;
    public final TextInputLayout textInputLayoutLastName;
    public final TextInputLayout textInputLayoutNationalCode;
    public final TextInputLayout textInputLayoutBirthday;
    public final EditText firstName;
    public final EditText lastName;
    public final EditText nationalCode;
    public final EditText birthday;
    public final EditText gender;
    public final AutoCompleteTextView sexSpinner;
    public final View firstNameDivider;
    public final View lastNameDivider;
    public final View nationalCodeDivider;
    public final View genderDivider;
    public final View verticalDivider;
    public final TextView phone;
    public final ImageView phoneVerifyIcon;
    public final TextView emailTitle;
    public final TextView email;
    public final UpdateProfileBinding updateProfile;
    /**
     * Null until setFragment is called. The click listeners capture the fragment passed there
     * rather than reading this field, so a later setFragment call replaces all six listeners.
     */
    private UserProfileFragment fragment;

    private FragmentUserProfileBinding(CoordinatorLayout root) {
        this.root = root;
        rootCoordinator = root;
        toolbar = IncludeToolbarBinding.bind(root.findViewById(R.id.toolbar));
        emptyState = IncludeEmptyStateBinding.bind(root.findViewById(R.id.empty_state));
        profileLayout = root.findViewById(R.id.profile_layout);
        verifyLayout = root.findViewById(R.id.verify_layout);
        changePassword = root.findViewById(R.id.change_password);
        editProfile = root.findViewById(R.id.edit_profile);
        textInputLayoutFirstName = root.findViewById(R.id.text_input_layout_first_name);
        textInputLayoutLastName = root.findViewById(R.id.text_input_layout_last_name);
        textInputLayoutNationalCode = root.findViewById(R.id.text_input_layout_national_code);
        textInputLayoutBirthday = root.findViewById(R.id.text_input_layout_birthday);
        firstName = root.findViewById(R.id.first_name);
        lastName = root.findViewById(R.id.last_name);
        nationalCode = root.findViewById(R.id.national_code);
        birthday = root.findViewById(R.id.birthday);
        gender = root.findViewById(R.id.gender);
        sexSpinner = root.findViewById(R.id.sex_spinner);
        firstNameDivider = root.findViewById(R.id.first_name_divider);
        lastNameDivider = root.findViewById(R.id.last_name_divider);
        nationalCodeDivider = root.findViewById(R.id.national_code_divider);
        genderDivider = root.findViewById(R.id.gender_divider);
        verticalDivider = root.findViewById(R.id.vertical_divider);
        phone = root.findViewById(R.id.phone);
        phoneVerifyIcon = root.findViewById(R.id.phone_verify_icon);
        emailTitle = root.findViewById(R.id.email_title);
        email = root.findViewById(R.id.email);
        // The save button lives in its own include, so its views come from a nested binding built
        // on that include's root.
        updateProfile = new UpdateProfileBinding(root.findViewById(R.id.update_profile));
    }

    public UserProfileFragment getFragment() {
        return fragment;
    }

    /**
     * Expects a non-null fragment, because every listener installed here calls it on each tap.
     * setOnClickListener replaces any earlier listener, so calling this twice leaves only the
     * second fragment wired.
     */
    public void setFragment(UserProfileFragment fragment) {
        this.fragment = fragment;
        editProfile.setOnClickListener(v -> fragment.editProfile());
        birthday.setOnClickListener(v -> fragment.birthdayClick());
        nationalCode.setOnClickListener(v -> fragment.nationalCodeClick());
        phone.setOnClickListener(v -> fragment.editPhone());
        // The email row is found by id at this point rather than kept in a field, and the whole
        // row takes the tap that opens the email edit.
        root.findViewById(R.id.email_row).setOnClickListener(v -> fragment.editEmail());
        changePassword.setOnClickListener(v -> fragment.changePassword());
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Casts to CoordinatorLayout, so passing a root of any other type throws ClassCastException.
     */
    public static FragmentUserProfileBinding bind(View root) {
        return new FragmentUserProfileBinding((CoordinatorLayout) root);
    }

    public static FragmentUserProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the inflater returns the layout's own root rather than
        // parent, as the cast in bind requires.
        View root = inflater.inflate(R.layout.fragment_user_profile, parent, false);
        // With attachToParent true but a null parent, the view is returned unattached instead of
        // failing.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }
}
