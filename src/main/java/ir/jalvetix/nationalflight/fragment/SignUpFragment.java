/*
 * Collects an email, a password and a mobile number, checks them locally, and submits a sign-up
 * request. onCreateView inflates the form and wires its widgets: the button runs callLoginService,
 * the checkbox updates mAcceptRules, the rules text opens WebViewFragment, and holding the eye
 * icon reveals the password. callLoginService normalises digits in the email and validates every
 * field. Only when all fields pass and the rules are accepted does it disable the button and call
 * ServiceSignUp, which hands the encrypted password, the other fields and this fragment to
 * AuthenticationController. afterSignupUserService takes a SignupCertificate, re-enables the form
 * and logs an analytics event, then either stores the new profile and pops this fragment or shows
 * an error.
 */
package ir.jalvetix.nationalflight.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.RequestParams;

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.controller.AuthenticationController;
import ir.jalvetix.nationalflight.model.Profile;
import ir.jalvetix.nationalflight.model.SignupCertificate;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.utils.Encryption;
import ir.jalvetix.utils.NumberUtil;

public class SignUpFragment extends Fragment {
    private EditText mUsername, mPassword, mPhone;
    private TextInputLayout mUsernameLayout, mPasswordLayout, mPhoneLayout;
    private Button signin;
    private String mDeviceID;
    private RelativeLayout mloading_layout, mSignUpRoot;
    private AppCompatCheckBox mAcceptRulesCheckBox;
    private TextView mAcceptRulesText;
    /**
     * Mirrors the rules checkbox; callLoginService will not submit while it is false.
     */
    private boolean mAcceptRules = false;
    private View view;
    private static AlertDialog alert;
    private SignUpFragment fragment;
    private MainActivity mainActivity;
    private ImageView mIcErrorUsername, mIcErrorPassword, mIcErrorPhone, mPassIc, mShowPassword;
    private DataBaseHelper db;
    /**
     * Keeps the live text watchers from being attached more than once. It is reset in onCreateView
     * because a new set of fields is inflated there.
     */
    private boolean mWatchersAdded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragment = this;
        mWatchersAdded = false;
        db=DataBaseHelper.getInstance(getContext());

        // Compares the class name as a string, so only a host named MainActivity is cast and given
        // the terms page URL.
        if (getContext().getClass().getSimpleName().equals("MainActivity")) {
            mainActivity = ((MainActivity) getContext());
            mainActivity.setUrlWebView(AppConstants.getHostUrl() + "termsAndCondition.aspx");
        }

        view = inflater.inflate(R.layout.fragment_signup, container, false);

        mloading_layout = (RelativeLayout) view.findViewById(R.id.loading_layout);

        signin = (Button) view.findViewById(R.id.signin);

        mUsername = (EditText) view.findViewById(R.id.username_input);
        mPassword = (EditText) view.findViewById(R.id.pass_input);
        mPhone = (EditText) view.findViewById(R.id.phone_input);

        mUsernameLayout = (TextInputLayout) view.findViewById(R.id.text_input_layout_username);
        mPasswordLayout = (TextInputLayout) view.findViewById(R.id.text_input_layout_password);
        mPhoneLayout = (TextInputLayout) view.findViewById(R.id.text_input_layout_phone);

        mSignUpRoot = (RelativeLayout) view.findViewById(R.id.signup_root);
        mAcceptRulesCheckBox = (AppCompatCheckBox) view.findViewById(R.id.rules_checkbox);
        mAcceptRulesText = (TextView) view.findViewById(R.id.rules_link);
        mIcErrorUsername = (ImageView) view.findViewById(R.id.ic_error_username);
        mIcErrorPassword = (ImageView) view.findViewById(R.id.ic_error_password);
        mIcErrorPhone = (ImageView) view.findViewById(R.id.ic_error_phone);
        mPassIc = (ImageView) view.findViewById(R.id.pass_ic);
        mShowPassword = (ImageView) view.findViewById(R.id.show_password);

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "shabnam.ttf");
        signin.setTypeface(typeface);


        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLoginService();
            }
        });

        // Even an empty listener makes the root clickable, so taps on it are consumed here instead
        // of reaching views underneath this fragment.
        mSignUpRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mAcceptRulesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAcceptRules = isChecked;
            }
        });

        mAcceptRulesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new WebViewFragment();
                // Replaces the content of R.id.SecondFragment and records the change on the back
                // stack, so Back returns to this form. The four animations are enter, exit,
                // pop-enter and pop-exit.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
                fragmentTransaction.replace(R.id.SecondFragment, fragment, fragment.toString());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        mShowPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Holding the icon shows the password as plain text; releasing or cancelling the
                // touch restores the password input type.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        break;
                }

                // Returning true consumes the down event, which is what makes the later up or
                // cancel event reach this listener.
                return true;
            }
        });

        return view;
    }

    private void callLoginService() {

        // Re-checks the password on every keystroke, using the same six-character minimum and red
        // icon styling as the submit-time check below.
        TextWatcher watcherPass = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() < 6) {
                    mPasswordLayout.setError(getContext().getString(R.string.pass_length_error));
                    mIcErrorPassword.setVisibility(View.VISIBLE);
                    mPassIc.setColorFilter(Color.parseColor("#D50000"));
                    mPassIc.setAlpha(1f);
                } else {
                    mIcErrorPassword.setVisibility(View.GONE);
                    mPassIc.clearColorFilter();
                    mPasswordLayout.setError(null);
                    mPassIc.setAlpha(0.12f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        TextWatcher watcherPhone = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires when the number reaches eleven characters, e.g. on the last digit of
                // 09123456789. toggleSoftInput flips the keyboard's visibility, so an open
                // keyboard closes once the number is complete.
                if (s.length() == 11) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
        };

        // The watchers are attached only on the first press, so live feedback starts after the
        // user has tried to submit once.
        if (!mWatchersAdded) {
            mPhone.addTextChangedListener(watcherPhone);
            mPassword.addTextChangedListener(watcherPass);
            mWatchersAdded = true;
        }

        // The converted text is written back into the field, so the email that is validated, sent
        // and stored all use Latin digits.
        mUsername.setText(changePersianNumberToLatinNumber(mUsername.getText().toString().trim(), getContext()));

        // Every check runs even after one fails, so all faulty fields show their errors at the
        // same time.
        boolean validUser = true, validPass = true, validPhone = true;

        if (!isValidEmail(mUsername.getText().toString().trim())) {
            mUsernameLayout.setError(getContext().getString(R.string.email_valid));
            mIcErrorUsername.setVisibility(View.VISIBLE);
            validUser = false;
        } else {
            mUsernameLayout.setError(null);
            mIcErrorUsername.setVisibility(View.GONE);
        }

        if (mPassword.getText().toString().length() < 6) {
            mPasswordLayout.setError(getContext().getString(R.string.pass_length_error));
            mIcErrorPassword.setVisibility(View.VISIBLE);
            mPassIc.setColorFilter(Color.parseColor("#D50000"));
            mPassIc.setAlpha(1f);

            validPass = false;
        } else {
            mPasswordLayout.setError(null);
            mIcErrorPassword.setVisibility(View.GONE);
            mPassIc.clearColorFilter();
            mPassIc.setAlpha(0.12f);
        }
        // The phone checks apply in order: empty, then length, then prefix. For example,
        // "0912345678" (10 characters) gets the digit-count error, and "08123456789" gets the
        // format error.
        if (mPhone.getText().toString().trim().length() == 0) {
            mPhoneLayout.setError(getContext().getString(R.string.mobile_null_error));
            validPhone = false;
            mIcErrorPhone.setVisibility(View.VISIBLE);
        } else if (mPhone.getText().toString().trim().length() != 11) {
            mIcErrorPhone.setVisibility(View.VISIBLE);
            mPhoneLayout.setError(getContext().getString(R.string.mobile_number_digit_error));
            validPhone = false;
        } else if (!mPhone.getText().toString().trim().startsWith("09")) {
            mIcErrorPhone.setVisibility(View.VISIBLE);
            mPhoneLayout.setError(getContext().getString(R.string.mobile_format_error));
            validPhone = false;
        } else {
            mPhoneLayout.setError(null);
            mIcErrorPhone.setVisibility(View.GONE);
        }

        // The rules reminder is shown on its own, alongside any field errors, regardless of
        // whether the fields passed.
        if (!mAcceptRules) {
            Snackbar.make(view.findViewById(R.id.rules_checkbox), getString(R.string.accept_rules_error), Snackbar.LENGTH_LONG).show();

        }

        if (validPass && validUser && validPhone && mAcceptRules) {
            // Disabled to block repeated submissions while the request is pending;
            // afterSignupUserService enables it again.
            signin.setEnabled(false);
            ServiceSignUp();
        }

    }

    private void ServiceSignUp() {

        mloading_layout.setVisibility(View.VISIBLE);

        // The password parameter carries the output of Encrypt rather than the typed text.
        String encryption = "";
        try {
            Encryption enc = new Encryption();
            encryption = enc.Encrypt(mPassword.getText().toString());
        } catch (Exception e) {
        }

        RequestParams param = new RequestParams();
        param.put("email", mUsername.getText());
        param.put("mobilenumber", mPhone.getText().toString().trim());
        param.put("password", encryption);
        param.put("deviceToken", FirebaseInstanceId.getInstance().getToken());

        AuthenticationController controller = new AuthenticationController();
        controller.signup(this, getContext(), param);
    }

    /**
     * A null input gives false. Otherwise matches() requires the whole input, not just a
     * substring, to fit Android's EMAIL_ADDRESS pattern.
     */
    private static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public void afterSignupUserService(final SignupCertificate certificate) {

        // Runs first on every outcome, so the loading layout is hidden and the button is usable
        // again even when the request failed.
        mloading_layout.setVisibility(View.GONE);
        signin.setEnabled(true);

        if (certificate == null) {
            GlobalApplication.sendEvent("User", "SignUp", String.format("%s_%s_%s", mUsername.getText().toString().trim(), mPhone.getText().toString().trim(), "-1"), (long) 1);
            GlobalApplication.sendSingUpEventFirebase(mUsername.getText().toString().trim(), mPhone.getText().toString().trim(), "-1");

            // The error message appears after a one-second delay on a separate thread, and any
            // exception thrown there is swallowed.
            Thread t = new Thread(new Runnable() {
                public void run() {

                    try {
                        Thread.sleep(1000);
                        Snackbar.make(view.findViewById(R.id.signup_root), getString(R.string.error_message_service), Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            });
            t.start();
        } else if (certificate.isSuccessful()) {
            GlobalApplication.sendEvent("User", "SignUp", String.format("%s_%s_%s", mUsername.getText().toString().trim(), mPhone.getText().toString().trim(), "1"), (long) 1);
            GlobalApplication.sendSingUpEventFirebase(mUsername.getText().toString().trim(), mPhone.getText().toString().trim(), "1");

            // The profile, including the server-issued private key, is saved before the host
            // activity is checked, so the user is stored even if the fragment has already been
            // detached.
            Profile profile = new Profile();
            profile.setCellPhone(mPhone.getText().toString().trim());
            profile.setMailAddress(String.valueOf(mUsername.getText()));
            profile.setPrivateKey(certificate.getPrivateKey());

            db.InsertToUser(profile);
            if (getActivity() == null) {
                return;
            }

            Toast.makeText(getContext(), R.string.signup_success, Toast.LENGTH_LONG).show();
            // the host, which the fragment no longer has once it is popped
            FragmentActivity activity = getActivity();

            try {
                // Pops the top back-stack entry immediately; any exception from the pop is
                // ignored.
                getFragmentManager().popBackStackImmediate();

            } catch (Exception e) {
            }

            // Matched by class name before the cast, as in onCreateView.
            if (activity.getClass().getSimpleName().equals("MainActivity")) {
                ((MainActivity) activity).UpdateViewAfterSignUp();

            }
        } else {
            GlobalApplication.sendEvent("User", "SignUp", String.format("%s_%s_%s", mUsername.getText().toString().trim(), mPhone.getText().toString().trim(), "0"), (long) 1);
            GlobalApplication.sendSingUpEventFirebase(mUsername.getText().toString().trim(), mPhone.getText().toString().trim(), "0");
            try {
                // Shows the message supplied by the certificate; an exception from building the
                // toast is ignored.
                Toast.makeText(getContext(), certificate.getErrorMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Delegates to a NumberUtil built with the given context. It is used on the email before
     * validation.
     */
    private String changePersianNumberToLatinNumber(String persianNumber, Context context) {
        NumberUtil object = new NumberUtil(context);
        return object.toLatinNumber(persianNumber);
    }
}
