/*
 * Finds the register-success screen's toolbar and edit-profile view from the root inflate
 * produces. The edit-profile view is kept private, so the only way to react to its click is
 * through setFragment, which binds the click to the fragment.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dalrorix.app.otp.fragment.OtpSucceedRegisterFragment;

import ir.jalvetix.R;

/** Binding of fragment_otp_succeed_register: its toolbar and the button that opens the profile (fragment.openEditProfile()). */
public final class FragmentOtpSucceedRegisterBinding implements ViewBinding {

    private final View root;
    public final Toolbar toolbar;
    private final View editProfile;
    /**
     * Null until setFragment runs; until then the edit-profile view has no listener from this
     * binding.
     */
    private OtpSucceedRegisterFragment fragment;

    private FragmentOtpSucceedRegisterBinding(View root) {
        this.root = root;
        toolbar = new Toolbar(root);
        editProfile = root.findViewById(R.id.edit_profile);
    }

    public OtpSucceedRegisterFragment getFragment() {
        return fragment;
    }

    /**
     * The listener captures the argument. Passing null removes the listener, and a second call
     * replaces the first, so clicks always reach the fragment that was set last.
     */
    public void setFragment(OtpSucceedRegisterFragment fragment) {
        this.fragment = fragment;
        editProfile.setOnClickListener(fragment == null ? null : view -> fragment.openEditProfile());
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentOtpSucceedRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentOtpSucceedRegisterBinding(inflater.inflate(R.layout.fragment_otp_succeed_register, parent, attachToParent));
    }

    public static final class Toolbar {
        public final ImageView closeButton;
        public final TextView title;

        Toolbar(View root) {
            closeButton = root.findViewById(R.id.close_button);
            title = root.findViewById(R.id.title);
        }
    }
}
