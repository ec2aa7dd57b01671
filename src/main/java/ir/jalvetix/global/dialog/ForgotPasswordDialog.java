/*
 * Inflates the email form into an AlertDialog and wires its send button to post the address as
 * emailAddress to the host's api/ForgotPassword through LoopjSingleton. A JSON reply is read into
 * ForgetPassword with Gson. The dialog then closes, and a toast shows either the sent notice or
 * the server's error message. Invalid input and failed requests leave the dialog open.
 */
package ir.jalvetix.global.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.R;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.model.ForgetPassword;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

/**
 * Asks for the account's email and sends a password reset for it (api/ForgotPassword); a reply
 * closes the dialog and tells its result, a failure keeps it open for another try.
 */
public class ForgotPasswordDialog {

    private final Activity activity;

    public ForgotPasswordDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.forgot_password_dialog, null);
        final EditText emailInput = (EditText) view.findViewById(R.id.email_input);
        final View progress = view.findViewById(R.id.progressbar_layout);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        dialog.show();
        // The button lives in the custom view, not among the dialog's own buttons, so a tap never
        // closes the dialog by itself.
        view.findViewById(R.id.send_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailInput.getText().toString().trim();
                // The address is trimmed first, so surrounding spaces pass; an invalid address
                // only marks the field and sends nothing.
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    emailInput.setError(activity.getString(R.string.email_valid));
                    return;
                }
                progress.setVisibility(View.VISIBLE);
                RequestParams params = new RequestParams();
                params.put("emailAddress", email);
                LoopjSingleton.post(activity, AppConstants.getHostUrl() + "api/ForgotPassword", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        ForgetPassword result = new Gson().fromJson(response.toString(), ForgetPassword.class);
                        // The progress view is not hidden here because the whole dialog goes away.
                        dialog.dismiss();
                        Toast.makeText(activity, result.isSuccessful() ? activity.getString(R.string.forget_password_sent)
                                : result.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Hiding the progress leaves the same dialog ready for another try.
                        progress.setVisibility(View.GONE);
                        Toast.makeText(activity, R.string.false_service, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // The cast picks the JSONObject overload, so text and JSON failures end in
                        // the same toast.
                        onFailure(statusCode, headers, throwable, (JSONObject) null);
                    }
                });
            }
        });
    }
}
