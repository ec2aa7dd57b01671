/*
 * Finds the new-password screen's views once, when inflate hands the inflated root to the private
 * constructor, and groups the toolbar and the register button into small holders. Both holders
 * search the full root, not a nested container, so R.id.title, R.id.close_button and the progress
 * button ids must each name one view in the layout. The public fragment field is never assigned
 * here, so whoever creates the binding has to set it.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dalrorix.app.otp.fragment.OtpNewPasswordFragment;
import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

/** Binding of fragment_otp_new_password: its toolbar, the password field and the register button. */
public final class FragmentOtpNewPasswordBinding implements ViewBinding {

    private final View root;
    public final View coordinatorLayout;
    public final Toolbar toolbar;
    public final TextInputLayout textInputLayoutPassword;
    public final EditText passwordInput;
    public final Register register;
    /**
     * Mutable and public, and null until a caller assigns it.
     */
    public OtpNewPasswordFragment fragment;

    private FragmentOtpNewPasswordBinding(View root) {
        this.root = root;
        coordinatorLayout = root.findViewById(R.id.coordinator_layout);
        toolbar = new Toolbar(root);
        textInputLayoutPassword = root.findViewById(R.id.text_input_layout_password);
        passwordInput = root.findViewById(R.id.password_input);
        register = new Register(root);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentOtpNewPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentOtpNewPasswordBinding(inflater.inflate(R.layout.fragment_otp_new_password, parent, attachToParent));
    }

    public static final class Toolbar {
        public final ImageView closeButton;
        public final TextView title;

        Toolbar(View root) {
            closeButton = root.findViewById(R.id.close_button);
            title = root.findViewById(R.id.title);
        }
    }

    /**
     * Pairs the register button with its progress bar, both looked up by id from the screen's
     * root.
     */
    public static final class Register {
        public final Button btn;
        public final ProgressBar progressBar;

        Register(View root) {
            // findViewById returns the first match in a depth-first search, so a repeated id would
            // bind the earlier view.
            btn = root.findViewById(R.id.progress_button);
            progressBar = root.findViewById(R.id.button_progress);
        }
    }
}
