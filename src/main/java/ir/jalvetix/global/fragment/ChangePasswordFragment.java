/*
 * Shows a change-password form, checks its three fields locally, and, if they pass, sends the
 * encrypted old and new passwords with the stored user's private key through
 * ChangePasswordService. The fragment passes itself as the ICallbackChangePassword, so the service
 * reports back through onCallbackChangePassword, which hides the loading overlay and shows the
 * outcome. onCreateView must run first: it inflates the layout, binds the views and sets the click
 * listeners before any click can arrive.
 */
package ir.jalvetix.global.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import ir.jalvetix.R;
import ir.jalvetix.global.interfaces.ICallbackChangePassword;
import ir.jalvetix.global.model.ResultChangePassword;
import ir.jalvetix.global.service.ChangePasswordService;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.utils.Encryption;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener,ICallbackChangePassword {
    private EditText etOldPassword, etNewPassword, etRetypeNewPasword;
    private ImageView imgErrorOldPassword, imgErrorNewPassword, imgErrorRetypeNewPassword, imgTouchBack;
    private TextView tvOldPasswordError, tvNewPasswordError, tvRetypeNewPasswordError, tvTitle;
    private Button btnChangePassword;
    private RelativeLayout rvLoading;
    private DataBaseHelper db;

    /**
     * Kept so that onCallbackChangePassword can find the root view for its Snackbar after
     * onCreateView has returned.
     */
    private View view;
    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_change_password, container, false);
        db = DataBaseHelper.getInstance(getContext());
        bindView(view);
        setOnClick();
        tvTitle.setText("تغییر رمز عبور");
        return view;
    }

    private void bindView(View v) {
        etOldPassword = (EditText) v.findViewById(R.id.old_password);
        etNewPassword = (EditText) v.findViewById(R.id.new_password);
        etRetypeNewPasword = (EditText) v.findViewById(R.id.confirm_password);
        btnChangePassword = (Button) v.findViewById(R.id.btn_change_password);
        imgErrorOldPassword = (ImageView) v.findViewById(R.id.ic_error_old_password);
        imgErrorNewPassword = (ImageView) v.findViewById(R.id.ic_error_new_password);
        imgErrorRetypeNewPassword = (ImageView) v.findViewById(R.id.ic_error_confirm_password);
        tvOldPasswordError = (TextView) v.findViewById(R.id.old_password_error);
        tvNewPasswordError = (TextView) v.findViewById(R.id.new_password_error);
        tvRetypeNewPasswordError = (TextView) v.findViewById(R.id.confirm_new_password_error);
        tvTitle = (TextView) v.findViewById(R.id.title);
        rvLoading = (RelativeLayout) v.findViewById(R.id.loading_layout);
        imgTouchBack = (ImageView) v.findViewById(R.id.touch_back);
    }

    private void setOnClick() {
        btnChangePassword.setOnClickListener(this);
        imgTouchBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the submit button get this listener, so any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.touch_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_change_password:
                hideKeyboard();
                // Old error markers are cleared first, so only the results of this validation pass
                // stay visible.
                setInvisibleErrors();
                if(validationInputs()){
                    // Shown before the request is built; only onCallbackChangePassword hides it
                    // again.
                    rvLoading.setVisibility(View.VISIBLE);
                    Encryption encryption=new Encryption();
                    try {
                        RequestParams params = new RequestParams();
                        params.put("PrivateKey", db.getUser().getPrivateKey());
                        // Both passwords are trimmed before encryption, matching the trimmed
                        // values that validationInputs checked.
                        params.put("OldPass", encryption.Encrypt(etOldPassword.getText().toString().trim()));
                        params.put("NewPass", encryption.Encrypt(etNewPassword.getText().toString().trim()));
                        ChangePasswordService service = new ChangePasswordService(this);
                        service.changePassword(getContext(), params);

                    }catch (Exception e){
                        // A null result takes the generic-error branch of the callback, which
                        // hides the loading overlay and shows a Snackbar.
                        onCallbackChangePassword(null);
                    }
                }
                break;
        }
    }

    private void setInvisibleErrors() {
        imgErrorOldPassword.setVisibility(View.GONE);
        imgErrorNewPassword.setVisibility(View.GONE);
        imgErrorRetypeNewPassword.setVisibility(View.GONE);
        tvOldPasswordError.setVisibility(View.GONE);
        tvNewPasswordError.setVisibility(View.GONE);
        tvRetypeNewPasswordError.setVisibility(View.GONE);
    }
    /**
     * Checks every field instead of stopping at the first failure, so all length errors show
     * together, and the match check runs only when every length passes. Example: old "ab", new
     * "123456", retype "12345" flags old and retype for length and skips the mismatch test.
     */
    private boolean validationInputs() {
        boolean ok = true;
        // The old password passes with 3 or more trimmed characters, while the two new fields each
        // need 6 or more.
        if (etOldPassword.getText().toString().trim().length() < 3) {
            ok = false;
            imgErrorOldPassword.setVisibility(View.VISIBLE);
            tvOldPasswordError.setText("تعداد کاراکتر نباید کمتر از 6 باشد");
            tvOldPasswordError.setVisibility(View.VISIBLE);

        }
        if (etNewPassword.getText().toString().trim().length() < 6) {
            ok = false;
            imgErrorNewPassword.setVisibility(View.VISIBLE);
            tvNewPasswordError.setText("تعداد کاراکتر نباید کمتر از 6 باشد");
            tvNewPasswordError.setVisibility(View.VISIBLE);

        }
        if (etRetypeNewPasword.getText().toString().trim().length() < 6) {
            ok = false;
            imgErrorRetypeNewPassword.setVisibility(View.VISIBLE);
            tvRetypeNewPasswordError.setText("تعداد کاراکتر نباید کمتر از 6 باشد");
            tvRetypeNewPasswordError.setVisibility(View.VISIBLE);

        }
        if (ok) {
            // The comparison uses trimmed text, so a trailing space in only one field does not
            // cause a mismatch.
            if (!etNewPassword.getText().toString().trim().equals(etRetypeNewPasword.getText().toString().trim())) {
                ok = false;
                imgErrorRetypeNewPassword.setVisibility(View.VISIBLE);
                tvRetypeNewPasswordError.setText("رمز جدید را دوباره وارد کنید");
                tvRetypeNewPasswordError.setVisibility(View.VISIBLE);

            }
        }

        return ok;
    }

    /**
     * Does nothing when no view in the activity has focus, since there is then no window token to
     * hide the keyboard from.
     */
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Three outcomes: null means the request failed or could not be built and shows a Snackbar; an
     * unsuccessful result shows the server message and keeps the form open; success shows the
     * message and leaves the screen.
     */
    @Override
    public void onCallbackChangePassword(ResultChangePassword result) {
        rvLoading.setVisibility(View.GONE);
        if(result==null){
            String message="خطا لطفا دوباره تلاش کنید!";
            Snackbar.make(view.findViewById(R.id.root), String.format("%s",
                    message), Snackbar.LENGTH_LONG).show();
        }else if(!result.isSuccess()){
            Toast.makeText(getContext(),result.getMessage(),Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(getContext(),result.getMessage(),Toast.LENGTH_LONG).show();
            // Leaving through onBackPressed closes this screen the same way the back arrow does.
            getActivity().onBackPressed();
        }
    }
}
