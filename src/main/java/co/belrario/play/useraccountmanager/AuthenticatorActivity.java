/*
 * Shows a windowed sign-in form for the account authenticator, checks the username as an email and
 * the password as at least six characters, then sends a login request built from digit-normalized
 * input. On login success it records the account with UserAccountManager and in preferences, then
 * fetches the user profile, saves it to a file and to the Room user table, and finishes with
 * RESULT_OK. A configuration LiveData from ConfigViewModel is observed from creation; a usable
 * config is handed to ViewUtils and hides the loading overlay, while a config failure toasts and
 * closes the screen. Sign-up runs in SignupActivity, whose result code is passed straight back.
 */
package co.belrario.play.useraccountmanager;

import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.belrario.play.global.callback.DataCallback;
import co.belrario.play.global.dialog.ForgotPasswordDialog;
import co.belrario.play.global.enums.RequestCode;
import co.belrario.play.global.model.Configure;
import co.belrario.play.global.model.DataWrapper;
import co.belrario.play.global.model.IndraConfigure;
import co.belrario.play.global.model.LoginResponse;
import co.belrario.play.global.model.UserProfileResponse;
import co.belrario.play.global.observer.DataWrapperObserver;
import co.belrario.play.global.viewmodel.ConfigViewModel;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.model.login.LoginRequestModel;
import co.belrario.play.helper.retrofit.service.ApiService;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.room.entity.UserEntity;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.PrefsUtils;
import co.belrario.play.utils.ViewUtils;

import com.google.gson.Gson;

import h.b_2;
import h.l;

import ir.jalvetix.R;

/**
 * Implementing View.OnClickListener lets one onClick serve the sign-in button, the sign-up button
 * and the forgot-password row, told apart by view id.
 */
public class AuthenticatorActivity extends AccountAuthenticatorActivity implements View.OnClickListener {


    private EditText usernameInput;
    private EditText passwordInput;
    private Button signUpButton, signInButton;
    private RelativeLayout loadingLayout, forgotPasswordLayout;
    private TextInputLayout usernameLayout, passwordLayout;
    /**
     * passIcon carries the password error state as well: tinted red at full alpha while the
     * password is too short, untinted at 0.12 alpha otherwise.
     */
    private ImageView usernameErrorIcon, passwordErrorIcon, passIcon, showPasswordIcon;

    /**
     * Kept as a field so that onStart and onStop attach and detach the same observer on the same
     * LiveData that loadConfig received.
     */
    private LiveData<DataWrapper<IndraConfigure>> configLiveData;
    private ConfigViewModel configViewModel;
    /**
     * Callbacks given to DataWrapperObserver: a non-null config is applied, a null one is ignored,
     * and an error with a non-empty message is shown and ends the activity, while an error with no
     * message leaves the screen as it is.
     */
    private Observer configObserver = new DataWrapperObserver<>(new DataCallback<IndraConfigure>() {
        @Override
        public void onSuccess(IndraConfigure data) {
            if (data != null)
                applyConfig(data);
        }

        @Override
        public void onError(Exception e, String message) {
            if (message != null && !message.isEmpty()) {
                Toast.makeText(AuthenticatorActivity.this, message, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    });

    /**
     * The order matters: bindViews must run first because every later step and the config observer
     * touch the bound views, and loadConfig must run before fetchConfigIfMissing, which reads the
     * configViewModel it creates.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_authenticator);
        bindViews();
        loadConfig();
        setupClickListeners();
        configureWindowLayout();
        setupPasswordVisibilityToggle();
        setupPasswordWatcher();
        setupEditorActionListener();
        fetchConfigIfMissing();
    }

    private void setupPasswordWatcher() {
        // Validate password length on every change
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Uses the same error styling and the same 6-character limit as attemptLogin, so
            // typing and submitting look alike; with 5 characters the error shows, and a 6th
            // character clears it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validate as user types - show error immediately if too short
                if (s.length() < 6) {
                    passwordLayout.setError(getString(R.string.pass_length_error));
                    passwordErrorIcon.setVisibility(View.VISIBLE);
                    passIcon.setColorFilter(Color.parseColor("#D50000"));
                    passIcon.setAlpha(1.0f);
                } else {
                    passwordLayout.setError(null);
                    passwordErrorIcon.setVisibility(View.GONE);
                    passIcon.clearColorFilter();
                    passIcon.setAlpha(0.12f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Lets the keyboard's Enter or Done action submit the form the same way the sign-in button
     * does.
     */
    private void setupEditorActionListener() {
        // Trigger login on Enter/actionDone
        passwordInput.setOnEditorActionListener((v, actionId, event) -> {
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                    actionId == EditorInfo.IME_ACTION_DONE) {
                attemptLogin();
            }
            // Returning false leaves the action unconsumed, so the editor's default handling for
            // it still runs after attemptLogin.
            return false;
        });
    }

    /**
     * observeForever is not tied to the activity lifecycle, which is why onStop removes the
     * observer by hand; if the view model returns null, nothing is observed and onStart and onStop
     * do nothing.
     */
    private void loadConfig() {
        configViewModel = new ConfigViewModel(getApplication());
        configLiveData = configViewModel.loadIndraConfigure();
        if (configLiveData != null) {
            configLiveData.observeForever(configObserver);
        }
    }

    /**
     * When the view model holds no configuration yet, the loading overlay covers the form until
     * applyConfig, or a login or profile error path, hides it again.
     */
    private void fetchConfigIfMissing() {
        if (configViewModel.getConfigure() == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            configViewModel.loadIndraConfigure();
        }
    }

    /**
     * Press-and-hold reveal: ACTION_DOWN switches the field to plain text, and ACTION_UP or
     * ACTION_CANCEL restores the password variation.
     */
    private void setupPasswordVisibilityToggle() {
        showPasswordIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Show password
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Hide password
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                }
                // Returning true consumes ACTION_DOWN, which Android requires before it delivers
                // the matching ACTION_UP or ACTION_CANCEL to this listener.
                return true;
            }
        });
    }

    /**
     * Sizes the activity as a floating window: the height is 432 dp turned into pixels with
     * rounding, e.g. density 2.0 gives 864.5, truncated to 864, and the width is 85% of the
     * screen, e.g. 1080 px gives 918 px; x and y shift it by -20 and -10 pixels.
     */
    private void configureWindowLayout() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.x = 0 - 20;
        layoutParams.height = (int) ((432 * metrics.density) + .5);
        layoutParams.width = (int) (metrics.widthPixels * 0.85);
        layoutParams.y = 0 - 10;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Reads the configuration nested under the result; without one the activity cannot proceed, so
     * it shows a failure toast and closes.
     */
    private void applyConfig(IndraConfigure data) {
        Configure configure = data.getResult().getConfigs();
        if (configure != null) {
            ViewUtils.setConfigure(configure);
            loadingLayout.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, getString(R.string.failed_response), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void setupClickListeners() {
        signInButton.setOnClickListener(AuthenticatorActivity.this);
        signUpButton.setOnClickListener(AuthenticatorActivity.this);
        forgotPasswordLayout.setOnClickListener(AuthenticatorActivity.this);
    }

    /**
     * Must run before any other setup touches the views; the font is loaded through the
     * application context and set on the two buttons only.
     */
    private void bindViews() {
        signUpButton = findViewById(R.id.signup);
        signInButton = findViewById(R.id.signin);
        usernameInput = findViewById(R.id.username_input);
        passwordInput = findViewById(R.id.pass_input);
        loadingLayout = findViewById(R.id.loading_layout);
        usernameLayout = findViewById(R.id.text_input_layout_username);
        passwordLayout = findViewById(R.id.text_input_layout_password);
        usernameErrorIcon = findViewById(R.id.ic_error_username);
        passwordErrorIcon = findViewById(R.id.ic_error_password);
        passIcon = findViewById(R.id.ic_pass);
        showPasswordIcon = findViewById(R.id.show_password);
        forgotPasswordLayout = findViewById(R.id.forgot_password);
        Typeface typeface = ResourcesCompat.getFont(GlobalApplication.getAppContext(), R.font.iran_sans_regular);
        signInButton.setTypeface(typeface);
        signUpButton.setTypeface(typeface);
    }

    /**
     * The username is trimmed and passed through sanitizeInput, then written back into the field,
     * so the email check and the later addAccount call read the same text that goes in the
     * request. The password is normalized but not trimmed.
     */
    public void attemptLogin() {
        String username = sanitizeInput(usernameInput.getText().toString().trim());
        String password = sanitizeInput(passwordInput.getText().toString());
        usernameInput.setText(sanitizeInput(usernameInput.getText().toString().trim()));
        boolean passFlag = true;
        boolean userFlag = true;

        // The email and password checks both always run, so errors on both fields can show at the
        // same time; the request is only sent when both pass.
        if (isValidEmail(usernameInput.getText().toString().trim())) {
            usernameErrorIcon.setVisibility(View.GONE);
            usernameLayout.setError(null);
            userFlag = true;
        } else {
            usernameLayout.setError(getString(R.string.email_valid));
            usernameErrorIcon.setVisibility(View.VISIBLE);
            userFlag = false;
        }

        if (passwordInput.getText().toString().length() < 6) {
            passwordLayout.setError(getString(R.string.pass_length_error));
            passwordErrorIcon.setVisibility(View.VISIBLE);
            passIcon.setColorFilter(Color.parseColor("#D50000"));
            passIcon.setAlpha(1.0f);
           passFlag = false;

        } else {
            passwordLayout.setError(null);
            passwordErrorIcon.setVisibility(View.GONE);
            passIcon.setAlpha(0.12f);
            passIcon.clearColorFilter();
            passFlag = true;
        }

        // The keyboard is hidden and the overlay shown before the request, and the overlay stays
        // up until one of the login or profile callbacks hides it.
        if(passFlag && userFlag) {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            loadingLayout.setVisibility(View.VISIBLE);
            LoginRequestModel loginRequestModel = new LoginRequestModel();
            loginRequestModel.setEmail(username);
            loginRequestModel.setPassword(password);
            submitLogin(loginRequestModel);
        }
    }

    /**
     * Sends the login request on a service from RetrofitApi; the overlay is hidden on every path
     * except login success, which hands over to fetchUserProfile.
     */
    private void submitLogin(LoginRequestModel loginRequestModel) {
        ApiService service = RetrofitApi.getInstance().createPrimaryService(ApiService.class);

        b_2<LoginResponse> call = service.login(loginRequestModel);
        call.a(new ApiCallback<LoginResponse>() {
            @Override
            public void onResponse(b_2<LoginResponse> call, l<LoginResponse> response, String message) {
                // Only when both checks on the response hold is its LoginResponse read; otherwise
                // the overlay is hidden and the callback's own message is shown.
                if (response.d() && response.e() != null) {
                    LoginResponse loginResponse = response.e();
                    if (loginResponse.getSuccess()) {
                        // The account is stored with the same normalized values that were sent in
                        // the request.
                        UserAccountManager.addAccount(sanitizeInput(usernameInput.getText().toString().trim()), sanitizeInput(passwordInput.getText().toString()), loginResponse.getResult());

                        // The account is saved to preferences only when PrefsHelper has
                        // preferences; it is added to UserAccountManager either way.
                        if (PrefsHelper.getPreferences() != null) {
                            PrefsUtils.saveAccount(PrefsHelper.getPreferences(), UserAccountManager.getAccount());
                        }

                        // The overlay stays visible here on purpose; fetchUserProfile hides it
                        // when its own call returns.
                        fetchUserProfile();

                    } else {
                        ViewUtils.showLoading(loadingLayout, false);
                        // Prefers the server's error message and falls back to the generic failure
                        // string when the error object or its message is missing or empty.
                        String errorMessage;
                        if (loginResponse.getError() != null && !TextUtils.isEmpty(loginResponse.getError().getMessage())) {
                            errorMessage = loginResponse.getError().getMessage();
                        } else {
                            errorMessage = getString(R.string.failed_response);
                        }
                        Toast.makeText(AuthenticatorActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    }
                } else {
                    ViewUtils.showLoading(loadingLayout, false);
                    Toast.makeText(AuthenticatorActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(b_2<LoginResponse> call, Throwable t, String message) {
                ViewUtils.showLoading(loadingLayout, false);
                Toast.makeText(AuthenticatorActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs only after a successful login. Its success path stores the profile, marks the user as
     * logged in and finishes with RESULT_OK; every other path leaves the form open.
     */
    private void fetchUserProfile() {
        ApiService service = RetrofitApi.getInstance().createPrimaryService(ApiService.class);
        b_2<UserProfileResponse> call = service.getUserProfile();

        call.a(new ApiCallback<UserProfileResponse>(false) {
            @Override
            public void onResponse(b_2<UserProfileResponse> call, l<UserProfileResponse> response, String message) {
                // Hides the overlay before looking at the response, so the form is usable again on
                // every onResponse path.
                ViewUtils.showLoading(loadingLayout, false);
                if (response.e() == null) {
                    Toast.makeText(AuthenticatorActivity.this, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                UserProfileResponse userInfoResponse = response.e();
                if (userInfoResponse.isSuccess()) {
                    FileUtils.saveUserProfile(userInfoResponse);
                    ViewUtils.setLoggedIn(true);
                    // Converts the profile result to a UserEntity through a JSON round trip with
                    // Gson, which copies fields whose JSON names match the entity's fields.
                    UserEntity userEntity = new Gson().fromJson(new Gson().toJson(userInfoResponse.getResult()), UserEntity.class);
                    AppDatabase.getInstance().userDao().insert(userEntity);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (userInfoResponse.getError() != null) {
                    if (userInfoResponse.getError().getMessage() != null && !userInfoResponse.getError().getMessage().isEmpty()) {
                        Toast.makeText(AuthenticatorActivity.this, userInfoResponse.getError().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(b_2<UserProfileResponse> call, Throwable t, String message) {
                ViewUtils.showLoading(loadingLayout, false);
                Toast.makeText(AuthenticatorActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sign-up hides the keyboard after starting SignupActivity; sign-in hides it before
     * validating, so it is hidden even when validation fails.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgot_password:
                showForgotPasswordDialog();
                break;

            case R.id.signup:
                openSignup();
                hideKeyboard();
                break;

            case R.id.signin:
                hideKeyboard();
                attemptLogin();
                break;
        }
    }

    private void showForgotPasswordDialog() {
        new ForgotPasswordDialog(this).show();
    }

    public void hideKeyboard() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Every value read from the two fields passes through here, for validation and for storing the
     * account, so the request and the stored account use the same form.
     */
    private String sanitizeInput(String input) {
        return NumberFormatter.normalizeDigits(input);
    }

    private static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Passes the account type, the auth token and the adding-account flag, which defaults to
     * false, from this activity's intent on to SignupActivity, which is started with the Register
     * request code.
     */
    private void openSignup() {
        final Intent intent = new Intent(this, SignupActivity.class);
        intent.putExtra("ACCOUNT_TYPE", getIntent().getStringExtra("ACCOUNT_TYPE"));
        intent.putExtra(AccountManager.KEY_AUTHTOKEN, getIntent().getStringExtra(AccountManager.KEY_AUTHTOKEN));
        intent.putExtra("IS_ADDING_ACCOUNT", getIntent().getBooleanExtra("IS_ADDING_ACCOUNT", false));
        intent.putExtra(AccountManager.KEY_AUTHTOKEN, getIntent().getStringExtra(AccountManager.KEY_AUTHTOKEN));
        startActivityForResult(intent, RequestCode.Register.getValue());
    }

    /**
     * The request code is ignored: any returned result code becomes this activity's result with an
     * empty intent, and onBackPressed then closes this screen, so finishing sign-up also ends the
     * authenticator.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        setResult(resultCode, new Intent());
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-registers the observer that onStop removes; adding the same observer again is a no-op.
        if (configLiveData != null) {
            configLiveData.observeForever(configObserver);
        }
    }

    /**
     * Detaches the observer while stopped so config callbacks cannot toast or finish the activity
     * in the background, but only when the LiveData reports active observers; onStart attaches it
     * again.
     */
    @Override
    protected void onStop() {
        if (configLiveData != null && configLiveData.hasActiveObservers()) {
            configLiveData.removeObserver(configObserver);
        }
        super.onStop();
    }
}
