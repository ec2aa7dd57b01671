/*
 * Binds the email sheet: inflate creates the views, the constructor looks them up once and wires
 * the sign_up view to the handler, and setHandler supplies that handler later. The send group
 * reuses the nested Register holder of FragmentOtpNewPasswordBinding, built on the send view.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import com.dalrorix.app.otp.bottomsheet.OtpEmailBottomSheet;
import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

/** Binding of bottom_sheet_otp_email: the email field, its send button and the link to the phone sign-in (the handler's signUp). */
public final class BottomSheetOtpEmailBinding implements ViewBinding {

    private final View root;
    public final TextInputLayout textInputLayoutEmail;
    public final EditText emailInput;
    public final FragmentOtpNewPasswordBinding.Register send;
    private OtpEmailBottomSheet handler;

    private BottomSheetOtpEmailBinding(View root) {
        this.root = root;
        textInputLayoutEmail = root.findViewById(R.id.text_input_layout_email);
        emailInput = root.findViewById(R.id.email_input);
        send = new FragmentOtpNewPasswordBinding.Register(root.findViewById(R.id.send));
        // The listener is attached before any handler exists and reads the field when clicked, so
        // clicks before setHandler, or after it is set to null, are ignored.
        root.findViewById(R.id.sign_up).setOnClickListener(v -> {
            if (handler != null) handler.signUp();
        });
    }

    public OtpEmailBottomSheet getHandler() {
        return handler;
    }

    /**
     * Takes effect on the next sign-up click; the listener does not need to be attached again.
     */
    public void setHandler(OtpEmailBottomSheet handler) {
        this.handler = handler;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static BottomSheetOtpEmailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new BottomSheetOtpEmailBinding(inflater.inflate(R.layout.bottom_sheet_otp_email, parent, attachToParent));
    }
}
