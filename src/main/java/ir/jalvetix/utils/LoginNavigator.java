/*
 * Runs one sign-in attempt from a dialog to its outcome. navigateToLogin inflates the dialog,
 * keeps the host activity and views in fields, and wires the sign-in and forgot-password buttons;
 * the sign-in button checks the input and network, then hands this instance to
 * AccountService.login. onLoginResult takes the reply, restores the button, reports refusals and
 * successes to analytics, and on success saves the profile. Only MainActivity and
 * FlightInfoActivity hosts get a follow-up step; any other activity just sees the dialog close.
 */
package ir.jalvetix.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ir.jalvetix.R;
import ir.jalvetix.activity.FlightInfoActivity;
import ir.jalvetix.activity.MainActivity;
import ir.jalvetix.helper.AnalyticsApplication;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.model.Profile;
import ir.jalvetix.service.AccountService;

/**
 * The sign-in dialog over MainActivity or FlightInfoActivity. A signed-in user is stored, then
 * MainActivity shows the account in its drawer and FlightInfoActivity goes on to the passengers;
 * "forgot password" opens the host's reset dialog.
 */
public class LoginNavigator {

    /**
     * Set by navigateToLogin and read by onLoginResult, so the result must come to the same
     * instance after the dialog was shown; before that these fields are null.
     */
    private Activity activity;
    private AlertDialog dialog;
    private EditText emailInput;
    private View progress;
    private View loginButton;

    public void navigateToLogin(final Activity activity, Context context) {
        this.activity = activity;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_login, null);
        emailInput = (EditText) view.findViewById(R.id.login_email);
        final EditText passwordInput = (EditText) view.findViewById(R.id.login_password);
        progress = view.findViewById(R.id.login_progress);
        loginButton = view.findViewById(R.id.login_button);
        dialog = new AlertDialog.Builder(context).setView(view).create();
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailInput.getText().toString().trim();
                String password = passwordInput.getText().toString();
                // Both checks run before returning, so an invalid email and a password under six
                // characters each show their error together.
                boolean valid = true;
                if (!NetworkUtils.isValidEmail(email)) {
                    emailInput.setError(activity.getString(R.string.email_valid));
                    valid = false;
                }
                if (password.length() < 6) {
                    passwordInput.setError(activity.getString(R.string.pass_length_error));
                    valid = false;
                }
                if (!valid)
                    return;
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, R.string.NonetMessage, Toast.LENGTH_LONG).show();
                    return;
                }
                // The button stays disabled while the request is pending, blocking a second
                // attempt; onLoginResult enables it again for every outcome.
                loginButton.setEnabled(false);
                progress.setVisibility(View.VISIBLE);
                new AccountService().login(LoginNavigator.this, activity, email, password);
            }
        });
        view.findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the host opens its reset dialog, so the two are not
                // shown together.
                dialog.dismiss();
                if (activity instanceof MainActivity)
                    ((MainActivity) activity).showForgotPasswordDialog();
                else if (activity instanceof FlightInfoActivity)
                    ((FlightInfoActivity) activity).showForgotPasswordDialog();
            }
        });
        dialog.show();
    }

    /** The sign-in's result: null when the call failed, else the account or the server's refusal. */
    public void onLoginResult(Profile profile) {
        loginButton.setEnabled(true);
        progress.setVisibility(View.GONE);
        String email = emailInput.getText().toString().trim();
        // Analytics get "0" for a server refusal and "1" for a success; a null profile sends no
        // event.
        if (profile == null) {
            Toast.makeText(activity, R.string.error_message_service, Toast.LENGTH_LONG).show();
        } else if (!profile.getSuccessful()) {
            AnalyticsApplication.sendLoginEventFirebase(email, "0");
            emailInput.setError(profile.getErrorMessage());
        } else {
            AnalyticsApplication.sendLoginEventFirebase(email, "1");
            // The user row is written and the dialog closed before the host screen reacts to the
            // success.
            DataBaseHelper.getInstance(activity).InsertToUser(profile);
            dialog.dismiss();
            if (activity instanceof MainActivity)
                ((MainActivity) activity).refreshLoginState();
            else if (activity instanceof FlightInfoActivity)
                ((FlightInfoActivity) activity).startPassengersActivity();
        }
    }
}
