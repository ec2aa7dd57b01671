/*
 * Confirms sign-out with a yes/no alert. Yes shows the shared loading dialog and enqueues
 * ApiService.logout through Retrofit. Both outcomes go to MainActivity.onLogoutResult, and nothing
 * in this class hides the loading dialog.
 */
package ir.jalvetix.global.dialog;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import ir.jalvetix.R;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.ApiService;
import ir.jalvetix.helper.retrofit.model.BaseModel;
import ir.jalvetix.nationalflight.activity.MainActivity;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Asks the user to confirm signing out; on yes it signs out on the server and hands the reply to
 * the home screen (onLogoutResult), with the loading dialog shown meanwhile.
 */
public class LogoutDialog {

    private final MainActivity activity;

    public LogoutDialog(MainActivity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity).setMessage(R.string.logout_question)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                })
                .setNegativeButton(R.string.no, null).show();
    }

    private void logout() {
        // showLoading first hides any loading dialog already up, so only this one remains.
        LoadingDialog.showLoading(activity);
        RetrofitApi.getInstance().createService(ApiService.class).logout().enqueue(new RetrofitCallback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response, String errorMessage) {
                // The body may be null, and errorMessage is whatever RetrofitCallback supplies for
                // this reply; both are passed on unchecked.
                activity.onLogoutResult(response.body(), errorMessage);
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t, String errorMessage) {
                // A transport failure is reported as a null body with the network message, in
                // place of the callback's own errorMessage.
                activity.onLogoutResult(null, activity.getString(R.string.failed_message_check_your_network));
            }
        });
    }
}
