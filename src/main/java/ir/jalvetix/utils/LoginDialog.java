/*
 * Shows a sign-in dialog over one of several host activities, checks the typed email and password,
 * and passes valid input to AuthenticationController after a short delay. Login builds the dialog
 * and wires its buttons, and must run first because it sets the activity, context and views that
 * the other methods read. A sign-in click runs callLoginService, which validates, locks the form
 * and schedules ServiceLogin. afterLoginService unlocks the form and, on success, stores the
 * profile, switches Firebase topics and asks the host activity to update itself.
 */
package ir.jalvetix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.hotel.activity.HotelDetailActivity;
import ir.jalvetix.nationalflight.activity.FlightInfoActivity;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.controller.AuthenticationController;
import ir.jalvetix.nationalflight.fragment.SignUpFragment;
import ir.jalvetix.nationalflight.model.ForgetPassword;
import ir.jalvetix.nationalflight.model.Profile;
import ir.jalvetix.train.activity.TrainInfoActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LoginDialog {
    /**
     * Static, so every LoginDialog instance shares it, and dismiss or cancel always acts on the
     * dialog shown most recently by any instance.
     */
    private static AlertDialog alert;
    private Activity activity;
    private ImageView mIcErrorUsername, mIcErrorPassword, mIcPass, mShowPassword;
    private Button mSignUp, signin;
    private EditText mUsername;
    private EditText mPassword;
    private RelativeLayout mloading_layout, mForgotPassword;
    private Context context;
    private TextInputLayout mUsernameLayout, mPassLayout;
    private DisplayMetrics displayMetrics;
    private RelativeLayout mLoadingLayout;
    private String mDeviceID;


    /**
     * Both arguments are kept in fields for the later callbacks, and the click routing below casts
     * context1 to a host activity type.
     */
    public void Login(final Activity activity1, final Context context1) {
        activity = activity1;
        context = context1;
        displayMetrics = new DisplayMetrics();
        activity1.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The screen width in pixels sizes the dialog once it is shown.
        final int width = displayMetrics.widthPixels;

        AlertDialog.Builder builder = new AlertDialog.Builder(context1);
        final View view = LayoutInflater.from(context1).inflate(R.layout.login_dialog, null);
        builder.setView(view);

        mSignUp = (Button) view.findViewById(R.id.signup);
        signin = (Button) view.findViewById(R.id.signin);
        mUsername = (EditText) view.findViewById(R.id.username_input);
        mPassword = (EditText) view.findViewById(R.id.pass_input);
        mloading_layout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        mUsernameLayout = (TextInputLayout) view.findViewById(R.id.text_input_layout_username);
        mPassLayout = (TextInputLayout) view.findViewById(R.id.text_input_layout_password);
        mIcErrorUsername = (ImageView) view.findViewById(R.id.ic_error_username);
        mIcErrorPassword = (ImageView) view.findViewById(R.id.ic_error_password);
        mIcPass = (ImageView) view.findViewById(R.id.ic_pass);
        mShowPassword = (ImageView) view.findViewById(R.id.show_password);
        mloading_layout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        mForgotPassword = (RelativeLayout) view.findViewById(R.id.forgot_password);
        // The font is loaded from the app's assets and is applied only to the sign-in button.
        Typeface shabnam = Typeface.createFromAsset(context1.getAssets(), "shabnam.ttf");
        signin.setTypeface(shabnam);
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes before any validation, so offline clicks only show a
                // toast and leave the fields untouched.
                if (UiUtils.isNetworkOn(context1)) {
                    callLoginService();
                } else {
                    UiUtils.makeToast(context1, activity1.getString(R.string.NonetMessage));
                }
            }
        });


        alert = builder.create();
        alert.show();
        // The size is set after show() so that it applies to the dialog's window. For example, a
        // 1080 px wide screen at density 2.0 gives 918 px by 864 px, since 432 times 2 plus 0.5 is
        // 864.5, which truncates to 864.
        alert.getWindow().setLayout((int) (0.85 * width), (int) (432 * displayMetrics.density + 0.5));
        mSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing matches the exact simple class name of context1, so a host with any
                // other class name, including a subclass, gets no fragment and the dialog stays
                // open. FlightListActivity is the only host that uses the second_fragment
                // container instead of FirstFragment.
                if (context1.getClass().getSimpleName().equals("MainActivity")) {
                    SignUpFragment sign = new SignUpFragment();
                    ((MainActivity) context1).showFragment(sign, R.id.FirstFragment);
                    alert.cancel();


                } else if (context1.getClass().getSimpleName().equals("FlightInfoActivity")) {
                    SignUpFragment sign = new SignUpFragment();
                    ((FlightInfoActivity) context1).setFragment(sign, R.id.FirstFragment);
                    alert.cancel();
                } else if (context1.getClass().getSimpleName().equals("TrainInfoActivity")) {
                    SignUpFragment sign = new SignUpFragment();
                    ((TrainInfoActivity) context1).setFragment(sign, R.id.FirstFragment);
                    alert.cancel();
                } else if (context1.getClass().getSimpleName().equals("HotelDetailActivity")) {
                    SignUpFragment sign = new SignUpFragment();
                    ((HotelDetailActivity) context1).replaceFragment(sign, R.id.FirstFragment);
                    alert.cancel();

                } else if (context1.getClass().getSimpleName().equals("FlightListActivity")) {
                    SignUpFragment sign = new SignUpFragment();
                    ((FlightListActivity) context1).setFragment(sign, R.id.second_fragment);
                    alert.cancel();

                }

            }
        });


        // The same name match decides which host's forgotPassword runs, and only a matched host
        // closes the dialog.
        mForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context1.getClass().getSimpleName().equals("MainActivity")) {

                    ((MainActivity) context1).forgotPassword();
                    alert.cancel();
                } else if (context1.getClass().getSimpleName().equals("TrainInfoActivity")) {

                    ((TrainInfoActivity) context1).forgotPassword();
                    alert.cancel();

                } else if (context1.getClass().getSimpleName().equals("FlightInfoActivity")) {

                    ((FlightInfoActivity) context1).forgotPassword();
                    alert.cancel();

                } else if (context1.getClass().getSimpleName().equals("HotelDetailActivity")) {

                    ((HotelDetailActivity) context1).forgotPassword();
                    alert.cancel();

                } else if (context1.getClass().getSimpleName().equals("FlightListActivity")) {

                    ((FlightListActivity) context1).forgotPassword();
                    alert.cancel();

                }
            }
        });
        // While the eye icon is held down the password shows as plain text. Releasing it, or a
        // cancelled gesture, masks it again.
        mShowPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                }
                // Returning true consumes the touch, so the DOWN event is followed by the UP or
                // CANCEL event that masks the password again.
                return true;
            }
        });

    }


    /**
     * Validates both fields, shows errors next to them, and only starts the login when the email
     * matches and the password has at least 6 characters.
     */
    private void callLoginService() {
        boolean valid = true;
        boolean valid_email = false;

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the submit-time check below as the user types. For example, "abc12" (5
                // characters) shows the red icon, and adding one more character clears it.
                if (s.length() < 6) {
                    mPassLayout.setError(context.getString(R.string.pass_length_error));
                    mIcErrorPassword.setVisibility(View.VISIBLE);
                    mIcPass.setColorFilter(Color.parseColor("#D50000"));
                    mIcPass.setAlpha((float) 1);
                } else {
                    mPassLayout.setError(null);
                    mIcErrorPassword.setVisibility(View.GONE);
                    mIcPass.clearColorFilter();
                    mIcPass.setAlpha((float) 0.12);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The watcher is attached inside this method, so live checking only starts after the first
        // sign-in attempt.
        mPassword.addTextChangedListener(textWatcher);

        // The field is rewritten with the output of NumberUtil.toLatinNumber before validation, so
        // both the email check and the value sent use the converted text.
        mUsername.setText(changePersianNumberToLatinNumber(mUsername.getText().toString().trim(), context));

        if (isValidEmail(mUsername.getText().toString().trim())) {
            mIcErrorUsername.setVisibility(View.GONE);
            mUsernameLayout.setError(null);
            valid_email = true;
        } else {
            mUsernameLayout.setError(context.getString(R.string.email_valid));
            mIcErrorUsername.setVisibility(View.VISIBLE);
        }
        // The length is checked on the untrimmed text. A password with an error gets a red icon at
        // full opacity, and a valid one gets a plain icon at 0.12 opacity.
        if (mPassword.getText().toString().length() < 6) {
            mPassLayout.setError(context.getString(R.string.pass_length_error));
            mIcErrorPassword.setVisibility(View.VISIBLE);
            mIcPass.setColorFilter(Color.parseColor("#D50000"));
            mIcPass.setAlpha((float) 1);
            valid = false;
        } else {
            mPassLayout.setError(null);
            mIcErrorPassword.setVisibility(View.GONE);
            mIcPass.setAlpha((float) 0.12);
            mIcPass.clearColorFilter();
        }
        // Only when both checks pass are the keyboard hidden and the form locked.
        // afterLoginService unlocks the fields and the button again.
        if (valid && valid_email) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            mUsername.setEnabled(false);
            mPassword.setEnabled(false);
            signin.setEnabled(false);


            mloading_layout.setVisibility(View.VISIBLE);

            // The login starts 1200 ms later, after the loading layout has been visible for that
            // time.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer runs once. Cancelling it here ends the Timer's background thread.
                    timer.cancel();

                    // TimerTask runs on the Timer thread, so the login call is moved back onto the
                    // UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ServiceLogin();
                        }
                    });
                }
            }, 1200);
        }


    }


    /**
     * Sends the trimmed username and password, and passes this dialog so that it can receive the
     * result.
     */
    private void ServiceLogin() {
        AuthenticationController authenticationController = new AuthenticationController();
        authenticationController.signin(activity, LoginDialog.this, context, mUsername.getText().toString().trim(), mPassword.getText().toString().trim());
    }

    /**
     * A null input returns false. Otherwise the whole text must match Android's EMAIL_ADDRESS
     * pattern, so an empty string fails.
     */
    private static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Any exception from the dismiss is swallowed, including the one thrown when no dialog has
     * ever been shown. A null model shows no toast.
     */
    public void afterForgotPassword(ForgetPassword model) {

        try {
            alert.dismiss();
        } catch (Exception ignore) {
        }
        if (model != null) {
            if (model.isSuccessful()) {
                Toast.makeText(context, "Ok", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "NO", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Handles three outcomes: a null profile, a successful profile, and an unsuccessful one. Each
     * sends analytics with the username suffixed "_-1", "_1" or "_0".
     */
    public void afterLoginService(final Profile user) {

        // The form is unlocked first, whatever the outcome, so the user can retry after a failure.
        mloading_layout.setVisibility(View.INVISIBLE);
        mUsername.setEnabled(true);
        mPassword.setEnabled(true);
        signin.setEnabled(true);



        // A null profile is treated as a failed response, and the dialog stays open.
        if (user == null) {
            GlobalApplication.sendEvent("User", "Login", mUsername.getText().toString().trim() + "_-1", (long) 1);
            GlobalApplication.sendLoginEventFirebase(mUsername.getText().toString().trim(), "-1");
            Toast.makeText(context, R.string.failed_response, Toast.LENGTH_LONG).show();


        } else {
            // Only on success is the dialog closed. On failure it stays open and shows the
            // server's error message.
            if (user.getSuccessful()) {

                // Moves this device's push topic subscription from "guest" to "user".
                FirebaseMessaging.getInstance().subscribeToTopic("user");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("guest");

                try {
                    alert.dismiss();
                } catch (Exception ignore) {
                }

                GlobalApplication.sendEvent("User", "Login", mUsername.getText().toString().trim() + "_1", (long) 1);
                GlobalApplication.sendLoginEventFirebase(mUsername.getText().toString().trim(), "1");

                final SharedPreferences pref = context.getSharedPreferences("jalvetix.ir", 0); // 0 - for private mode
                // commit() writes synchronously, so the flag is saved before the host activity
                // updates below.
                pref.edit().putBoolean("clearCache", false).commit();

                DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
                // The profile is saved to the local database before any host refresh reads it.
                dataBaseHelper.InsertToUser(user);

                // Unlike the click routing, this branch uses instanceof, so subclasses of these
                // hosts also match. Other hosts get no refresh and no success message.
                if (activity instanceof MainActivity) {
                    try {
                        ((MainActivity) activity).UpdateViewAfterSignUp();
                    } catch (Exception ex) {
                    }

                    // Waits 1000 ms, then shows the snackbar on the UI thread. Any exception,
                    // including interruption, is swallowed, and no message is shown.
                    Thread timer = new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1000);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ViewUtils.showSnackbar(activity.findViewById(R.id.root), context.getString(R.string.login_success));

                                            // The flag defaults to true when absent, so the
                                            // showcase runs until something stores false.
                                            if (pref.getBoolean("isFirstTimeProfile", true))
                                                ((MainActivity) activity).showCaseMain();
                                        } catch (Exception ignore) {
                                        }
                                    }
                                });

                            } catch (Exception ignore) {
                            }
                        }
                    });
                    timer.start();

                } else if (activity instanceof FlightInfoActivity) {
                    ((FlightInfoActivity) activity).selectTicket();
                    Toast.makeText(context, R.string.login_success, Toast.LENGTH_LONG).show();
                } else if (activity instanceof TrainInfoActivity) {

                    ((TrainInfoActivity) activity).setupWindow();
                    Toast.makeText(context, R.string.login_success, Toast.LENGTH_LONG).show();
                } else if (activity instanceof HotelDetailActivity) {
                    ((HotelDetailActivity) activity).bindOneWayIcons();
                    Toast.makeText(context, R.string.login_success, Toast.LENGTH_LONG).show();
                } else if (activity instanceof FlightListActivity) {
                    ((FlightListActivity) activity).callStartIntentOfPinFragment();
                    Toast.makeText(context, R.string.login_success, Toast.LENGTH_LONG).show();
                }

            } else {

                if (!user.getSuccessful()) {


                    // Only reached when getSuccessful() returned false, and it shows the server's
                    // own error message in a toast.
                    GlobalApplication.sendEvent("User", "Login", mUsername.getText().toString().trim() + "_0", (long) 1);
                    GlobalApplication.sendLoginEventFirebase(mUsername.getText().toString().trim(), "0");
                    Toast.makeText(context, user.getErrorMessage(), Toast.LENGTH_LONG).show();


                }
            }
        }


    }

    /**
     * Returns the result of NumberUtil.toLatinNumber, which is built with the given context.
     */
    private String changePersianNumberToLatinNumber(String to_change, Context context) {

        NumberUtil numberUtil = new NumberUtil(context);
        String changed = numberUtil.toLatinNumber(to_change);
        return changed;
    }


}
