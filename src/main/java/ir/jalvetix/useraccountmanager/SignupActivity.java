/*
 * Runs a signup screen that checks an email, an 11-digit phone number starting with "09", a
 * password of at least six characters and a rules checkbox, and then signs the user up through a
 * chain of three asynchronous requests. A successful registration triggers a login with the same
 * email and password. A successful login saves the account through AccountHelper and then fetches
 * the user profile. The profile is stored in the Room database, and the activity finishes with
 * RESULT_OK. A loading overlay is shown before the first request, and every path that ends the
 * chain hides it again; pressing back returns RESULT_CANCELED.
 */
package ir.jalvetix.useraccountmanager;

import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import com.dalrorix.app.global.repository.model.LoginResponse;
import com.dalrorix.app.global.repository.model.RegisterRequestModel;
import ir.jalvetix.global.model.RegisterResponseModel;
import ir.jalvetix.global.model.UserProfileResponse;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.ApiService;
import ir.jalvetix.helper.retrofit.model.account.LoginRequest;
import ir.jalvetix.room.entity.UserEntity;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.useraccountmanager.AccountHelper;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

public class SignupActivity extends AccountAuthenticatorActivity {
    public static String lastSavedValue="";
    private String accessLevel;
    private TextInputLayout emailLayout, passwordLayout,phoneLayout ;
    private RelativeLayout rootLayout , loadingLayout;
    private EditText emailInput, passwordInput,phoneInput;
    private ImageView emailErrorIcon, phoneErrorIcon,passwordErrorIcon,showPasswordIcon,passwordIcon;
    private AppCompatCheckBox rulesCheckBox;
    private Button signupButton;
    /**
     * Mirrors the rules checkbox through its change listener, and is the last of the four
     * conditions attemptSignup needs before any request is sent.
     */
    private boolean rulesAccepted=false;
    /**
     * Becomes true on the first attemptSignup, so the live password and phone watchers attach only
     * once; until then fields are checked only when the user submits.
     */
    private boolean watchersAdded=false;
    private AccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        bindViews();
        accountManager = AccountManager.get(getBaseContext());
        Typeface mtf = Typeface.createFromAsset(getBaseContext().getAssets(), "shabnam.ttf");
        signupButton.setTypeface(mtf);
        if(accessLevel==null){
            accessLevel="Full access";
        }
        rulesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rulesAccepted=isChecked;
            }
        });

        // Show the password in plain text only while the icon is pressed
        showPasswordIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event, so ACTION_UP and ACTION_CANCEL still
                // reach this listener and the field always goes back to password masking when the
                // finger lifts or the gesture is cancelled.
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                }
               return true;
            }
        });
        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers signup, so one press does not submit
                // twice; all other keys return false so the field still handles them normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            attemptSignup();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            attemptSignup();
            }
        });

    }
    private void bindViews() {
        loadingLayout=(RelativeLayout)findViewById(R.id.loading_layout);
        signupButton=(Button)findViewById(R.id.signup);
        emailInput = (EditText) findViewById(R.id.username_input);
        passwordInput = (EditText) findViewById(R.id.pass_input);
        phoneInput=(EditText)findViewById(R.id.phone_input);
        emailLayout=(TextInputLayout)findViewById(R.id.text_input_layout_username);
        passwordLayout=(TextInputLayout)findViewById(R.id.text_input_layout_password);
        phoneLayout=(TextInputLayout)findViewById(R.id.text_input_layout_phone);
        rootLayout=(RelativeLayout)findViewById(R.id.signup_root);
        rulesCheckBox=(AppCompatCheckBox)findViewById(R.id.rules_checkbox);
        emailErrorIcon=(ImageView)findViewById(R.id.ic_error_username);
        passwordErrorIcon=(ImageView)findViewById(R.id.ic_error_password);
        phoneErrorIcon=(ImageView)findViewById(R.id.ic_error_phone);
        passwordIcon=(ImageView)findViewById(R.id.pass_ic);
        showPasswordIcon=(ImageView)findViewById(R.id.show_password);
    }

    /**
     * Builds the live watchers, validates every field, shows each field's error state, and starts
     * registration only when all fields and the rules checkbox pass. The Enter key and the signup
     * button both call it, so either one can run it many times.
     */
    private void attemptSignup(){
        TextWatcher passwordEditTextWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Gives the same length feedback while typing as the submit check does, but on the
                // untrimmed text: "abc12" (5) shows the error and a colour filter on the icon at
                // full alpha, and "abc123" (6) clears both and dims the icon to 0.12.
                if (s.length() < 6 ) {
                    passwordLayout.setError(getBaseContext().getString(R.string.pass_length_error));
                    passwordErrorIcon.setVisibility(ImageView.VISIBLE);
                    passwordIcon.setColorFilter(Color.parseColor("#D50000"));
                    passwordIcon.setAlpha(1f);
                }else {
                    passwordErrorIcon.setVisibility(ImageView.GONE);
                    passwordIcon.clearColorFilter();
                    passwordLayout.setError(null);
                    passwordIcon.setAlpha(0.12f);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        TextWatcher phoneEditTextWatcher=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // When the phone text reaches exactly 11 characters, toggleSoftInput flips the
               // keyboard's visibility; any other length leaves the keyboard as it is.
               if(s.length()==11){
                   InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(INPUT_METHOD_SERVICE);
                   imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
               }
            }
        };
        // Added on the first attempt only, so later attempts do not stack them.
        if (!watchersAdded) {
            phoneInput.addTextChangedListener(phoneEditTextWatcher);
            passwordInput.addTextChangedListener(passwordEditTextWatcher);
            watchersAdded = true;
        }
        // The email is normalized through TextFormatter and written back into the field first, so
        // the check below and the later register and login requests all read the normalized text.
        emailInput.setText(normalizeText(emailInput.getText().toString().trim()));
        boolean emailValid = true;
        boolean passwordValid = true;
        boolean mobileValid=true;
        // Each check sets its own flag and updates its own field without returning early, so one
        // attempt shows every field's error at once.
        if (!isValidEmail(emailInput.getText().toString().trim())) {
            emailLayout.setError(getBaseContext().getString(R.string.email_valid));
            emailErrorIcon.setVisibility(ImageView.VISIBLE);
            emailValid = false;
        } else {
            emailLayout.setError(null);
            emailErrorIcon.setVisibility(ImageView.GONE);
        }
        // Counts length after trimming surrounding whitespace: "  abcde " trims to 5 characters
        // and fails, and "abcdef" passes.
        if(passwordInput.getText().toString().trim().length()<6){
            passwordLayout.setError(getBaseContext().getString(R.string.pass_length_error));
            passwordErrorIcon.setVisibility(ImageView.VISIBLE);
            passwordIcon.setColorFilter(Color.parseColor("#D50000"));
            passwordIcon.setAlpha(1f);
            passwordValid = false;
        }else {
            passwordLayout.setError(null);
             passwordErrorIcon.setVisibility(ImageView.GONE);
            passwordIcon.clearColorFilter();
            passwordIcon.setAlpha(0.12f);
        }
        // Phone rules are tried in order and only the first failing one's message is shown. ""
        // gets the empty error, "0912" the digit-count error, "08123456789" the format error, and
        // "09123456789" passes. Only length and the "09" prefix are checked.
        if(phoneInput.getText().toString().trim().length()==0){
            phoneLayout.setError(getBaseContext().getString(R.string.mobile_null_error));
            phoneErrorIcon.setVisibility(ImageView.VISIBLE);
            mobileValid=false;
        }else if(phoneInput.getText().toString().trim().length()!=11){
            phoneErrorIcon.setVisibility(ImageView.VISIBLE);
            phoneLayout.setError(getBaseContext().getString(R.string.mobile_number_digit_error));
            mobileValid=false;
        }else if(!phoneInput.getText().toString().trim().startsWith("09")){
            phoneErrorIcon.setVisibility(ImageView.VISIBLE);
            phoneLayout.setError(getBaseContext().getString(R.string.mobile_format_error));
            mobileValid=false;
        }else{
            phoneLayout.setError(null);
            phoneErrorIcon.setVisibility(ImageView.GONE);
        }
        // The rules message shows on its own, apart from the field errors, so an unchecked box is
        // reported even when every field is valid.
        if(!rulesAccepted){
            Snackbar.make(rootLayout,getString(R.string.accept_rules_error), Toast.LENGTH_SHORT).show();
        }

        if (passwordValid && emailValid && mobileValid && rulesAccepted) {
            //Perform registration api request!
            submitRegistration();
        }
    }
    private String normalizeText(String originalText) {
        return TextFormatter.normalize(originalText);
    }
    private static boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    /**
     * Sends the registration with the same password as both password and confirmation and asks for
     * a confirmation email. The call is enqueued, so the result arrives later in the callback, and
     * this method returns at once.
     */
    private void registerAccount(String mail , String mobileNumber , String password ) {
        RegisterRequestModel authRegisterReqModel = new RegisterRequestModel();
        authRegisterReqModel.setEmail(mail);
        authRegisterReqModel.setPassword(password);
        authRegisterReqModel.setConfirmPassword(password);
         authRegisterReqModel.setPhone(mobileNumber);
         authRegisterReqModel.setSendConfirmationEmail(true);
        RetrofitApi.getInstance().createService(ApiService.class).register(authRegisterReqModel).enqueue(new RetrofitCallback<RegisterResponseModel>() {
            @Override
            public void onResponse(Call<RegisterResponseModel> call, Response<RegisterResponseModel> response, String str) {
                // A missing body hides the overlay and shows the message string the callback
                // supplies, and the chain stops here.
                if (response.body() == null) {
                    ViewUtils.setVisible(loadingLayout, false);
                    Toast.makeText(getBaseContext(), str, Toast.LENGTH_SHORT).show();
                } else {
                    RegisterResponseModel authRegisterResModel = response.body();
                    // On success the overlay stays visible because loginAfterSignup carries the
                    // chain on. On failure the server's error message is preferred, and
                    // failed_response is used when that error or its message is missing or empty.
                    if (authRegisterResModel.isSuccess()) {
                        Toast.makeText(SignupActivity.this, getString(R.string.signup_success), Toast.LENGTH_SHORT).show();
                        loginAfterSignup();
                    } else {
                        ViewUtils.setVisible(loadingLayout, false);
                        String failedMessage = getString(R.string.failed_response);
                        if (authRegisterResModel.getError() != null && !TextUtils.isEmpty(authRegisterResModel.getError().getMessage())) {
                            failedMessage = authRegisterResModel.getError().getMessage();
                        }
                        Toast.makeText(SignupActivity.this, failedMessage, Toast.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<RegisterResponseModel> call, Throwable th, String str) {
                ViewUtils.setVisible(loadingLayout, false);
                // A transport failure ends the chain the same way as a missing body: the overlay
                // is hidden and the callback's message is shown.
                Toast.makeText(SignupActivity.this,str,Toast.LENGTH_LONG).show();
            }
        });
    }
    private void submitRegistration() {
        // The overlay goes up before the request. The failure branches of the three requests hide
        // it, and on success fetchProfileAndFinish hides it when its response arrives.
        loadingLayout.setVisibility(View.VISIBLE);
        registerAccount(emailInput.getText().toString().trim() , phoneInput.getText().toString().trim() , passwordInput.getText().toString().trim());
     }

     /**
      * Logs in with the same trimmed email and password read again from the fields, so the
      * normalized email from attemptSignup is what gets sent.
      */
     private void loginAfterSignup() {
         LoginRequest authLoginReqModel = new LoginRequest();
         authLoginReqModel.setEmail(emailInput.getText().toString().trim());
         authLoginReqModel.setPassword(passwordInput.getText().toString().trim());
         RetrofitApi.getInstance().createService(ApiService.class).login(authLoginReqModel).enqueue(new RetrofitCallback<LoginResponse>() {
             @Override
             public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response, String str) {
                 // A non-success HTTP status and a missing body both end the chain here with the
                 // callback's message.
                 if (!response.isSuccessful() || response.body() == null) {
                     Toast.makeText(SignupActivity.this, str, Toast.LENGTH_LONG).show();
                     ViewUtils.setVisible(loadingLayout, false);
                     return;
                 }
                 LoginResponse authLoginResModel = response.body();
                 if (authLoginResModel.getSuccess()) {
                     // Any account SessionHelper reports as current is removed through
                     // AccountHelper before the new one is saved, so the new credentials take its
                     // place.
                     if (SessionHelper.getCurrentAccount() != null) {
                         AccountHelper.removeAccount(SessionHelper.getCurrentAccount(), AccountHelper.getAccountManager());
                     }
                     // saveAccount gets the email and password together with the login result
                     // object; only after it returns is the profile request issued.
                     AccountHelper.saveAccount(emailInput.getText().toString().trim(), passwordInput.getText().toString().trim(), authLoginResModel.getResult());
                     fetchProfileAndFinish();
                     return;
                 }
                 ViewUtils.setVisible(loadingLayout, false);
                 String failedMessage = getString(R.string.failed_response);
                 // Same fallback as in registration: the server's message is shown when present
                 // and non-empty, otherwise failed_response.
                 if (authLoginResModel.getError() != null && !TextUtils.isEmpty(authLoginResModel.getError().getMessage())) {
                     failedMessage = authLoginResModel.getError().getMessage();
                 }
                 Toast.makeText(SignupActivity.this, failedMessage, Toast.LENGTH_LONG).show();
             }
             @Override
             public void onFailure(Call<LoginResponse> call, Throwable th, String str) {
                 ViewUtils.setVisible(loadingLayout, false);
                 Toast.makeText(SignupActivity.this, str, Toast.LENGTH_LONG).show();
             }
         });
    }
    /**
     * Last step of the chain. It requests the profile, stores it locally, and closes the activity
     * with RESULT_OK. The callback is built with false, unlike the other two requests.
     */
    private void fetchProfileAndFinish() {
        RetrofitApi.getInstance().createService(ApiService.class).getUserProfile().enqueue(new RetrofitCallback<UserProfileResponse>(false) {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response, String str) {
                // Hidden first on every response, so each branch below leaves the overlay down
                // whether or not the activity finishes.
                ViewUtils.setVisible(loadingLayout, false);
                if (response.body() == null) {
                    Toast.makeText(SignupActivity.this, str, Toast.LENGTH_SHORT).show();
                    return;
                }
                UserProfileResponse authProfileResModel = response.body();
                if (authProfileResModel.isSuccess()) {
                    // Convert the profile result into the stored user entity via JSON
                    UserEntity userEntity = new Gson().fromJson(new Gson().toJson(authProfileResModel.getResult()), UserEntity.class);
                           AppDatabase.getInstance().getUserProfileDao().insert(userEntity);
                    Intent regResultIntent = new Intent();
                    // The caller receives RESULT_OK with an empty intent, and finish closes the
                    // screen only after the profile has been inserted.
                    setResult(RESULT_OK, regResultIntent);
                    finish();
                } else if (authProfileResModel.getError()!=null && authProfileResModel.getError().getMessage()!=null && !authProfileResModel.getError().getMessage().isEmpty()) {
                    Toast.makeText(SignupActivity.this, authProfileResModel.getError().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable th, String str) {
                ViewUtils.setVisible(loadingLayout, false);
                Toast.makeText(SignupActivity.this, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent myIntent = new Intent();
        // The result is set before super.onBackPressed, which finishes the activity, so the caller
        // receives RESULT_CANCELED when the user backs out.
        setResult(RESULT_CANCELED, myIntent);
        super.onBackPressed();
    }
}
