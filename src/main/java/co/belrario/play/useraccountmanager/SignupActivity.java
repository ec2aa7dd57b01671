/*
 * Runs a sign-up screen that checks an email, a password, a mobile number and a rules checkbox,
 * and then chains three asynchronous network calls: register, log in with the same credentials,
 * and fetch the profile. Validation starts from the sign-up button or from Enter in the password
 * field. Only when every check passes does submitSignup show the loading overlay and begin
 * registration. Each callback hides the overlay on failure and shows an error in a toast where one
 * is available, so the screen stays open for another try. A successful login stores the session
 * and the account through UserAccountManager. A successful profile fetch caches the user in the
 * local Room database, sets RESULT_OK and finishes, while back press reports RESULT_CANCELED.
 */
package co.belrario.play.useraccountmanager;

import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import co.belrario.play.global.model.LoginResponse;
import co.belrario.play.global.model.RegisterRequestModel;
import co.belrario.play.global.model.RegisterResponseModel;
import co.belrario.play.global.model.UserProfileResponse;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.request.login.LoginRequestModel;
import co.belrario.play.helper.retrofit.service.ApiService;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.room.entity.UserEntity;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.PrefsUtils;
import co.belrario.play.utils.ViewUtils;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;

/**
 * Hosted as an AccountAuthenticatorActivity, so the caller learns the outcome through setResult:
 * RESULT_OK once the profile is cached, and RESULT_CANCELED on back press.
 */
public class SignupActivity extends AccountAuthenticatorActivity {
    public static String pendingEmail = "";

    private AccountManager accountManager;
    private RelativeLayout loadingLayout;
    private Button signupButton;
    private EditText usernameInput, passwordInput, phoneInput;
    /**
     * Mirrors the checkbox through its change listener and starts false, so validation blocks
     * submission until the user ticks the box.
     */
    private boolean rulesAccepted = false;
    /**
     * Each validateForm call builds new watcher objects. This flag makes sure they are added to
     * the fields only on the first call, so repeated presses do not stack extra watchers that
     * would each run on every keystroke.
     */
    private boolean watchersAttached = false;

    private TextInputLayout usernameLayout , passwordLayout, phoneLayout ;

    private RelativeLayout signupRoot;

    private AppCompatCheckBox rulesCheckBox;

    private String accessType;

    private ImageView usernameErrorIcon , passwordErrorIcon , phoneErrorIcon;

    private ImageView passwordIcon , showPasswordIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Must run before any listener is set, because every view field is null until findViewById
        // fills it.
        initViews();
        accountManager = AccountManager.get(getBaseContext());



        Typeface typeface = ResourcesCompat.getFont(GlobalApplication.getAppContext(),R.font.iran_sans_regular);
        signupButton.setTypeface(typeface);


        // Falls back to a default label when nothing has assigned accessType by this point.
        if(accessType == null){
            accessType = "Full access";
        }


        //region initial rule checkbox listener
        rulesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rulesAccepted = isChecked;


            }
        });
        //endregion


        //region initial show pass touch listener
        showPasswordIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // While a finger is down, the password shows as plain text. Lifting the
                        // finger or cancelling the gesture restores the masked input type.
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        break;
                }
                // Returning true consumes ACTION_DOWN, which keeps the later UP and CANCEL events
                // coming to this listener so the mask is restored.
                return true;
            }
        });
        //endregion


        //region initial key listener
        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled, so one Enter press validates once rather than
                // on both down and up.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:

                            validateForm();
                            // Consuming Enter stops its default handling. Every other key returns
                            // false and keeps its normal behaviour.
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        //endregion

        //region initial click listener
        // sign up click listener
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateForm();
            }
        });

        //endregion


    }

    private void initViews() {
        loadingLayout = findViewById(R.id.loading_layout);
        signupButton = findViewById(R.id.signup);
        usernameInput = findViewById(R.id.username_input);
        passwordInput = findViewById(R.id.pass_input);
        phoneInput = findViewById(R.id.phone_input);
        usernameLayout = findViewById(R.id.text_input_layout_username);
        passwordLayout = findViewById(R.id.text_input_layout_password);
        phoneLayout = findViewById(R.id.text_input_layout_phone);
        signupRoot = findViewById(R.id.signup_root);
        rulesCheckBox = findViewById(R.id.rules_checkbox);
        usernameErrorIcon = findViewById(R.id.ic_error_username);
        passwordErrorIcon = findViewById(R.id.ic_error_password);
        phoneErrorIcon = findViewById(R.id.ic_error_phone);
        passwordIcon = findViewById(R.id.pass_ic);
        showPasswordIcon = findViewById(R.id.show_password);
    }

    /**
     * Runs every check on each call rather than stopping at the first failure, so all field errors
     * appear together. It submits only when all four conditions hold.
     */
    private void validateForm() {

        // password and phone text watchers

        //validate password input on change text
        TextWatcher passwordWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // empty
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // After the first validation, this runs on every keystroke and counts the
                // untrimmed text. For example, "abc12" (5 chars) shows the error and "abc123"
                // clears it. The submit-time check below trims first, so leading or trailing
                // spaces can pass here and still fail there.
                if (s.length() < 6 ) {

                    passwordLayout.setError( getBaseContext().getString(R.string.pass_length_error));

                    passwordErrorIcon.setVisibility(View.VISIBLE);

                    passwordIcon.setColorFilter(Color.parseColor("#D50000"));

                    passwordIcon.setAlpha(1f);

                }else {

                    passwordErrorIcon.setVisibility(View.GONE);

                    passwordIcon.clearColorFilter();

                    passwordLayout.setError(null);

                    // On success the icon is dimmed back to 0.12 alpha, and on error it is set
                    // fully opaque with a tint.
                    passwordIcon.setAlpha(0.12f);
                }
            }
        };


        TextWatcher phoneWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // toggle the keyboard once a full mobile number is entered
                if (s.length() == 11 ) {

                    InputMethodManager imm = (InputMethodManager)  getBaseContext().getSystemService(INPUT_METHOD_SERVICE);

                    // Fires whenever the text becomes exactly 11 characters long. That can happen
                    // by typing the eleventh digit or by deleting down from a longer value.
                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,0);

                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // empty
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        };


        if (!watchersAttached) {
            phoneInput.addTextChangedListener(phoneWatcher);



            passwordInput.addTextChangedListener(passwordWatcher);
            watchersAttached = true;
        }



        // The trimmed username is normalized through NumberFormatter and written back into the
        // field. The email check and the submitted value then both use the same normalized text.
        usernameInput.setText(sanitizeInput(usernameInput.getText().toString().trim()));

        boolean emailIsValid = false;
        boolean passwordIsValid = false;

        boolean phoneIsValid = false;

        if (!isValidEmail(usernameInput.getText().toString().trim())) {


            usernameLayout.setError( getBaseContext().getString(R.string.email_valid));

            usernameErrorIcon.setVisibility(View.VISIBLE);

        } else {
            usernameLayout.setError(null);

            usernameErrorIcon.setVisibility(View.GONE);



            emailIsValid = true;
        }


        // Length is counted after trimming, so "  12345  " becomes "12345" (5 chars) and fails,
        // while "123456" passes.
        if (passwordInput.getText().toString().trim().length() < 6 ) {

            passwordLayout.setError( getBaseContext().getString(R.string.pass_length_error));

            passwordErrorIcon.setVisibility(View.VISIBLE);

            passwordIcon.setColorFilter(Color.parseColor("#D50000"));

            passwordIcon.setAlpha(1f);

        }else {

            passwordLayout.setError(null);

            passwordErrorIcon.setVisibility(View.GONE);

            passwordIcon.clearColorFilter();

            passwordIcon.setAlpha(0.12f);


            passwordIsValid = true;
        }




        // The phone checks run in order (empty, then length other than 11, then prefix), and only
        // the first failing branch sets its message. For example, "" gets the empty-number error
        // and "0912" gets the length error. "12345678901" gets the format error, and "09123456789"
        // is valid.
        if (phoneInput.getText().toString().trim().length() == 0) {
            phoneLayout.setError( getBaseContext().getString(R.string.mobile_null_error));

            phoneErrorIcon.setVisibility(View.VISIBLE);


        } else if (phoneInput.getText().toString().trim().length() != 11 ) {



           phoneErrorIcon.setVisibility(View.VISIBLE);

           phoneLayout.setError( getBaseContext().getString(R.string.mobile_number_digit_error));

        }else if (!phoneInput.getText().toString().trim().startsWith("09")){

            phoneErrorIcon.setVisibility(View.VISIBLE);

            phoneLayout.setError( getBaseContext().getString(R.string.mobile_format_error));

        }else {

            phoneLayout.setError(null);

            phoneErrorIcon.setVisibility(View.GONE);


            phoneIsValid = true;
        }



        // A missing rules acceptance is reported as a snackbar on the root layout, not as a field
        // error. The field errors above are still shown alongside it.
        if (!rulesAccepted){

            ViewUtils.showSnackbar(signupRoot , getString(R.string.accept_rules_error));
        }





        // Submission needs all three field flags from this call plus the current checkbox state.
        if (passwordIsValid && emailIsValid && phoneIsValid && rulesAccepted) {
            submitSignup();
        }
    }

    private String sanitizeInput(String s) {
        return NumberFormatter.sanitize(s);
    }

    /**
     * Returns false for null before matching, since the matcher cannot take a null input.
     */
    private static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * The single password is sent as both password and confirmation, and a confirmation email is
     * requested. A null body hides the overlay and shows the callback's requestThrows text. A
     * failed result shows the server message or a generic fallback. Success hands off to
     * loginUser.
     */
    private void registerUser(String user, String password , String phone) {

        RegisterRequestModel requestModel = new RegisterRequestModel();

        requestModel.setEmail(user);
        requestModel.setPassword(password);
        requestModel.setConfirmPassword(password);
        requestModel.setPhone(phone);
        requestModel.setSendConfirmationEmail(true);



        RetrofitApi.getInstance().createPrimaryService(ApiService.class).register(requestModel).enqueue(new ApiCallback<RegisterResponseModel>() {
            @Override
            public void onSuccess(Call<RegisterResponseModel> call, Response<RegisterResponseModel> response, String requestThrows) {

                 if (response.body() == null) {
                    ViewUtils.showLoading(loadingLayout, false);
                    Toast.makeText(getBaseContext(), requestThrows, Toast.LENGTH_SHORT).show();

                } else {
                    RegisterResponseModel responseModel = response.body();
                    if (responseModel.isSuccess()) {

                        // The loading overlay stays up here because loginUser continues the chain.
                        // It is hidden only by a later failure or by the profile callback.
                        Toast.makeText(SignupActivity.this, getString(R.string.signup_success), Toast.LENGTH_SHORT).show();

                        loginUser();


                    } else {
                        ViewUtils.showLoading(loadingLayout, false);
                        // Uses the server's error message only when both the error and its message
                        // are non-empty, and otherwise uses the generic failed-response string.
                        String message = response.body().getError() != null && !TextUtils.isEmpty(response.body().getError().getMessage()) ? response.body().getError().getMessage() : getString(R.string.failed_response);
                        Toast.makeText(SignupActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<RegisterResponseModel> call, Throwable throwable, String requestThrows) {
                ViewUtils.showLoading(loadingLayout, false);
                Toast.makeText(SignupActivity.this, requestThrows, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Shows the overlay by setting visibility directly, while every callback hides it through
     * ViewUtils.showLoading. It re-reads and trims the three fields at call time.
     */
    private void submitSignup() {
        loadingLayout.setVisibility(View.VISIBLE);
        registerUser(usernameInput.getText().toString().trim(), passwordInput.getText().toString().trim() , phoneInput.getText().toString().trim());
    }

    /**
     * Reads the credentials from the fields again at this moment rather than reusing the
     * registration request, so the fields must still hold what was just registered.
     */
    private void loginUser() {

        LoginRequestModel requestModel = new LoginRequestModel();
        requestModel.setUsername(usernameInput.getText().toString().trim());
        requestModel.setPassword(passwordInput.getText().toString().trim());

        RetrofitApi.getInstance().createPrimaryService(ApiService.class).login(requestModel).enqueue(new ApiCallback<LoginResponse>() {
            @Override
            public void onSuccess(Call<LoginResponse> call, Response<LoginResponse> response, String requestThrows) {

                // Unlike the registration callback, this also requires a successful HTTP status. A
                // non-success status or an empty body falls to the requestThrows toast.
                if (response.isSuccessful() && response.body() != null) {
                    LoginResponse result = response.body();
                    if (result.getSuccess()) {
                        // Login was successful so we fetch required data to initialize cache

                        if (PrefsHelper.getUserSession() != null) {
                            // The session is saved under the account type only when one exists. A
                            // null session is skipped instead of being written.
                            PrefsUtils.save(PrefsHelper.getUserSession(), UserAccountManager.getAccountType());
                        }

                        // store the account with its credentials and login result
                        UserAccountManager.saveAccount(
                                usernameInput.getText().toString().trim(),
                                passwordInput.getText().toString().trim(),
                                result.getResult());

                        // get user profile
                        fetchUserProfile();

                    } else {
                        ViewUtils.showLoading(loadingLayout, false);

                        String message = result.getError() != null && !TextUtils.isEmpty(result.getError().getMessage()) ? result.getError().getMessage() : getString(R.string.failed_response);
                        Toast.makeText(SignupActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                } else {


                    Toast.makeText(SignupActivity.this, requestThrows, Toast.LENGTH_LONG).show();

                    ViewUtils.showLoading(loadingLayout, false);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t, String requestThrows) {
                ViewUtils.showLoading(loadingLayout, false);

                Toast.makeText(SignupActivity.this, requestThrows, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The cancelled result is recorded before super finishes the activity, so the caller
        // always receives RESULT_CANCELED on back.
        setResult(RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }

    /**
     * Last step of the chain: caches the profile and closes the screen with RESULT_OK. It runs
     * only after a successful login has stored the account.
     */
    private void fetchUserProfile() {

        //profile

        RetrofitApi.getInstance().createPrimaryService(ApiService.class).profile().enqueue(new ApiCallback<UserProfileResponse>(false) {
            @Override
            public void onSuccess(Call<UserProfileResponse> call, Response<UserProfileResponse> response, String requestThrows) {
                // Hides the overlay first, whatever the outcome, since this is the final call in
                // the chain.
                ViewUtils.showLoading(loadingLayout, false);
                if (response.body() == null) {
                    Toast.makeText(SignupActivity.this, requestThrows, Toast.LENGTH_SHORT).show();

                } else {
                    UserProfileResponse result = response.body();
                    // When the result is unsuccessful, a toast appears only if the error carries a
                    // non-empty message. Otherwise the screen simply stays open with the overlay
                    // hidden.
                    if (result.isSuccess()) {
                        // Cache response to our app
                        Gson gson = new Gson();

                        // Round-trips the profile result through JSON so its fields carry over to
                        // UserEntity wherever the serialized names match. Fields without a match
                        // are left at their defaults.
                        String resultString = gson.toJson(result.getResult());

                        UserEntity userEntity = gson.fromJson(resultString, UserEntity.class);
                        AppDatabase.getInstance()
                                .getTransactionDao()
                                .insert(userEntity);



                        // return the result to the caller
                        final Intent res = new Intent();

                        // An empty Intent is returned. The caller gets only the result code, and
                        // the account data is already stored by then.
                        setResult(RESULT_OK, res);
                        finish();


                    } else if (result.getError() != null && result.getError().getMessage() != null && !result.getError().getMessage().isEmpty())
                        Toast.makeText(SignupActivity.this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t, String requestThrows) {
                // A transport failure ends the chain here. The account saved during login remains,
                // but the profile is not cached and the screen stays open.
                ViewUtils.showLoading(loadingLayout, false);

                Toast.makeText(SignupActivity.this, requestThrows, Toast.LENGTH_SHORT).show();
            }
        });

    }


}
