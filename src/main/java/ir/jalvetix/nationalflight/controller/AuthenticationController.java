/*
 * Builds request parameters for sign-in, sign-out, sign-up and password recovery and hands each to
 * its own service object, which makes the call. Sign-in and sign-out attach the device's Firebase
 * instance token. The login check reads the local database rather than the network.
 */
package ir.jalvetix.nationalflight.controller;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.RequestParams;

import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.service.ForgotPasswordService;
import ir.jalvetix.nationalflight.service.LoginService;
import ir.jalvetix.nationalflight.service.LogoutService;
import ir.jalvetix.nationalflight.service.SignupUserService;
import ir.jalvetix.utils.Encryption;
import ir.jalvetix.utils.LoginDialog;

public class AuthenticationController {
    private DataBaseHelper db;
    /**
     * Kept between calls; if encryption fails, signin sends whatever this held before, which is
     * null on the first call.
     */
    String encryptedPassword;

    public void signin(Activity activity, LoginDialog loginDialog, Context mContext, String userName, String password) {

        Encryption en = new Encryption();
        try {
            // The password is sent only in encrypted form; an exception is printed and the request
            // still goes out.
            encryptedPassword = en.Encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestParams param = new RequestParams();
        param.put("username", userName);
        param.put("password", encryptedPassword);
        // FirebaseInstanceId.getToken can return null when no token has been generated yet.
        param.put("deviceToken", FirebaseInstanceId.getInstance().getToken());

        LoginService loginService = new LoginService();
        loginService.signin(activity, mContext, loginDialog, param);
    }

    public boolean checkLogin(Context mContext) {
        db = DataBaseHelper.getInstance(mContext);
        // Counts as logged in whenever a stored user row exists; no server check is made.
        return db.getUser() != null;
    }

    public void signout(Activity activity, Context mContext, String privateKey) {
        RequestParams requestParam = new RequestParams();
        requestParam.put("PrivateKey", privateKey);
        requestParam.put("deviceToken", FirebaseInstanceId.getInstance().getToken());
        LogoutService logoutService = new LogoutService();
        logoutService.signout(activity, mContext, requestParam);
    }

    public void signup(Fragment fragment, Context mContext, RequestParams rp) {
        SignupUserService signupUserService = new SignupUserService();
        // The parameters go to the service exactly as the caller built them.
        signupUserService.signup(fragment, mContext, rp);
    }

    public void forgotPassword(Activity activity, Context mContext, String email) {
        RequestParams requestParam = new RequestParams();
        requestParam.put("emailAddress", email);
        ForgotPasswordService forgotPasswordService = new ForgotPasswordService();
        forgotPasswordService.forgotPassword(activity, mContext, requestParam);
    }
}
