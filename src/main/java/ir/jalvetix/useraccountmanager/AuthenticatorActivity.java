/*
 * Runs the sign-in screen used by the account authenticator: it loads the app configuration,
 * validates an email and password, logs in, then fetches the user profile and finishes with
 * RESULT_OK. onCreate binds views first because every later setup step and the config observer use
 * them. The config LiveData is observed forever, so onStart adds and onStop removes the observer.
 * A successful login saves the account and updates any current session, then the profile call
 * stores the profile, marks the user logged in and writes a UserEntity to the local database.
 * Sign-up goes to SignupActivity, whose result code is passed straight back.
 */
package ir.jalvetix.useraccountmanager;

import android.accounts.AccountAuthenticatorActivity;
import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.global.dialog.ForgotPasswordDialog;
import ir.jalvetix.global.enums.RequestCode;
import ir.jalvetix.global.callback.ResultCallback;
import ir.jalvetix.global.observer.CallbackObserver;
import ir.jalvetix.global.model.Configure;
import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.global.model.IndraConfigure;
import com.dalrorix.app.global.repository.model.LoginResponse;
import ir.jalvetix.global.model.UserProfileResponse;
import ir.jalvetix.global.viewmodel.ConfigViewModel;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.ApiService;
import ir.jalvetix.helper.retrofit.model.account.LoginRequest;
import ir.jalvetix.room.entity.UserEntity;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.SessionUtils;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

public class AuthenticatorActivity extends AccountAuthenticatorActivity implements View.OnClickListener {

    private Button signupButton;
    private Button signinButton;
    private EditText usernameInput;
    private EditText passwordInput;
    private RelativeLayout loadingLayout;
    private RelativeLayout forgotPasswordLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private ImageView usernameErrorIcon;
    private ImageView passwordErrorIcon;
    private ImageView passwordIcon;
    private ImageView showPasswordIcon;
    private ConfigViewModel configViewModel;
    /**
     * Kept so that onStart and onStop can attach and detach configObserver; it is null when the
     * view model returned no LiveData.
     */
    private LiveData<DataWrapper<IndraConfigure>> configLiveData;

    /**
     * Applies a non-null configure. On error it shows the message and closes the activity only
     * when the message is non-empty, so an error with no message leaves the screen and any loading
     * overlay as they are.
     */
    private Observer configObserver = new CallbackObserver<>(new ResultCallback<IndraConfigure>() {
        @Override
        public void onSuccess(IndraConfigure configure) {
            if (configure != null)
                applyConfig(configure);

        }

        @Override
        public void onError(Exception e, String errorMessage) {
            if (errorMessage != null && !errorMessage.isEmpty()) {
                Toast.makeText(AuthenticatorActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                AuthenticatorActivity.this.finish();
            }
        }
    });

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticator);

        bindViews();
        // initConfig attaches the observer before loadConfigIfMissing may start another fetch; a
        // value the LiveData already holds is delivered at once by observeForever and reaches
        // applyConfig.
        initConfig();
        setupClickListeners();
        setupWindowLayout();
        setupPasswordToggle();
        setupPasswordWatcher();
        setupEditorAction();
        loadConfigIfMissing();
    }

    private void setupPasswordWatcher() {
        TextWatcher txwatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Checks the password on each edit. Fewer than 6 characters shows the error and
                // turns the password icon red at full opacity; 6 or more clears the error and dims
                // the icon to alpha 0.12. For example, typing "abcde" shows the error, the sixth
                // character clears it, and deleting back to empty shows it again.
                if (s.length() < 6) {
                    passwordLayout.setError(getString(R.string.pass_length_error));
                    passwordErrorIcon.setVisibility(View.VISIBLE);
                    passwordIcon.setColorFilter(Color.parseColor("#D50000"));
                    passwordIcon.setAlpha(1.0f);

                } else {
                    passwordLayout.setError(null);
                    passwordErrorIcon.setVisibility(View.GONE);

                    passwordIcon.clearColorFilter();
                    passwordIcon.setAlpha(0.12f);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        };
        passwordInput.addTextChangedListener(txwatcher);

    }

    private void setupEditorAction() {

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Login starts on a hardware Enter key event or on the IME Done action. Returning
                // false leaves the event unconsumed, so the default handling still runs.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                }
                return false;
            }
        });
    }


    private void initConfig() {
        configViewModel = new ConfigViewModel(getApplication());
        // fetchIndraConfigure may return null; in that case nothing is observed, and onStart and
        // onStop skip the observer as well.
        configLiveData = configViewModel.fetchIndraConfigure();
        if (configLiveData != null)
            configLiveData.observeForever(configObserver);
    }

    /**
     * Shows the loading overlay and fetches again only when the view model holds no configure yet;
     * applyConfig hides the overlay once the configs arrive.
     */
    private void loadConfigIfMissing() {
        if (configViewModel.getConfigure() == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            configViewModel.fetchIndraConfigure();
        }
    }

    // Shows the password as plain text only while the icon is held down
    private void setupPasswordToggle() {
        showPasswordIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Releasing the icon, or a cancelled touch, restores the password variation
                        // so the text is masked again.
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;

                    case MotionEvent.ACTION_DOWN:
                        // Pressing drops the password variation, so the plain text class shows the
                        // characters.
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                }
                // Consuming the touch keeps the icon receiving the later UP or CANCEL event, which
                // masks the text again.
                return true;
            }
        });
    }

    private void setupWindowLayout() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = -20;
        // The height is 432 dp in pixels, rounded by adding 0.5 before truncating: density 2.0
        // gives 864 and density 1.5 gives 648. The width is 85% of the screen width, so 1080 px
        // gives 918. The x and y values shift the window by -20 and -10 px from its gravity
        // position.
        params.height = (int) (432 * metrics.density + 0.5);
        params.width = (int) (metrics.widthPixels * 0.85);
        params.y = -10;
        getWindow().setAttributes(params);
    }

    private void applyConfig(IndraConfigure configure) {
        // The configs are saved through ViewUtils and the overlay is hidden. A result without
        // configs counts as a failure, which shows a message and closes the screen.
        Configure configures = configure.getResult().getConfigs();
        if (configures != null) {
            ViewUtils.saveConfigure(configures);
            loadingLayout.setVisibility(View.GONE);
        } else {
            Toast.makeText(AuthenticatorActivity.this, getString(R.string.failed_response), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void setupClickListeners() {
        signinButton.setOnClickListener(this);
        signupButton.setOnClickListener(this);
        forgotPasswordLayout.setOnClickListener(this);
    }

    private void bindViews() {
        signupButton = (Button) findViewById(R.id.signup);
        signinButton = (Button) findViewById(R.id.signin);
        usernameInput = (EditText) findViewById(R.id.username_input);
        passwordInput = (EditText) findViewById(R.id.pass_input);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        emailLayout = (TextInputLayout) findViewById(R.id.text_input_layout_username);
        passwordLayout = (TextInputLayout) findViewById(R.id.text_input_layout_password);
        usernameErrorIcon = (ImageView) findViewById(R.id.ic_error_username);
        passwordErrorIcon = (ImageView) findViewById(R.id.ic_error_password);
        passwordIcon = (ImageView) findViewById(R.id.ic_pass);
        showPasswordIcon = (ImageView) findViewById(R.id.show_password);
        forgotPasswordLayout = (RelativeLayout) findViewById(R.id.forgot_password);

        // Loads the bundled font from assets and applies it to the two buttons only.
        Typeface bnTypeface = Typeface.createFromAsset(getBaseContext().getAssets(), "shabnam.ttf");
        signinButton.setTypeface(bnTypeface);
        signupButton.setTypeface(bnTypeface);
    }

    public void attemptLogin() {

        // The username is trimmed, then normalized. The password is normalized but not trimmed, so
        // leading or trailing spaces stay part of it.
        String username = normalizeText(usernameInput.getText().toString().trim());
        String password = normalizeText(passwordInput.getText().toString());

        // Validation below runs on the trimmed, normalized text now in the field, which the
        // request sends too.
        usernameInput.setText(normalizeText(usernameInput.getText().toString().trim()));

        boolean isEmailValid = isValidEmail(usernameInput.getText().toString().trim());
        boolean isPasswordValid;

        if (isEmailValid) {
            usernameErrorIcon.setVisibility(View.GONE);
            emailLayout.setError(null);
        } else {
            emailLayout.setError(getString(R.string.email_valid));
            usernameErrorIcon.setVisibility(View.VISIBLE);
        }

        // This is the same 6-character rule as the password watcher, but it is checked on the raw
        // field text rather than on the normalized password that is sent.
        if (this.passwordInput.getText().toString().length() < 6) {
            passwordLayout.setError(getString(R.string.pass_length_error));
            passwordErrorIcon.setVisibility(View.VISIBLE);
            passwordIcon.setColorFilter(Color.parseColor("#D50000"));
            passwordIcon.setAlpha(1.0f);
            isPasswordValid = false;

        } else {
            isPasswordValid = true;
            passwordLayout.setError(null);
            passwordErrorIcon.setVisibility(View.GONE);

            passwordIcon.setAlpha(0.12f);
            passwordIcon.clearColorFilter();
        }

        // Both checks above always run, so both fields show their current error state. The request
        // goes out only when both pass, after the keyboard is hidden and the overlay is shown.
        if (isPasswordValid && isEmailValid) {
            View focusView = getCurrentFocus();
            if (focusView != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
            loadingLayout.setVisibility(View.VISIBLE);
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setEmail(username);
            loginRequest.setPassword(password);
            requestLogin(loginRequest);
        }
    }

    private void requestLogin(LoginRequest loginRequest) {
        // Builds the API service from the shared RetrofitApi instance and sends the login request
        // asynchronously.
        RetrofitApi retrofitApi = RetrofitApi.getInstance();
        ApiService service = retrofitApi.createService(ApiService.class);
        service.login(loginRequest).enqueue(new RetrofitCallback<LoginResponse>() {

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response, String messages) {
                // A successful body with the success flag set leads to the profile fetch while the
                // overlay stays shown. A false flag shows the server's error message, or the
                // generic failure text when that message is missing or empty. A failed HTTP status
                // or an empty body shows the callback's message. Both failure paths hide the
                // overlay.
                if (response.isSuccessful() && response.body() != null) {
                    LoginResponse loginResponse = response.body();
                    if (loginResponse.getSuccess()) {

                        // Saved credentials are the normalized values sent in the request.
                        AccountHelper.saveAccount(loginRequest.getEmail(),
                                loginRequest.getPassword(),
                                loginResponse.getResult());
                        // The account just saved updates the current session only when one exists.
                        if (SessionHelper.getCurrent() != null)
                            SessionUtils.update(SessionHelper.getCurrent(), AccountHelper.getCurrentAccount());

                        fetchUserProfile();
                    } else {
                        ViewUtils.setVisible(loadingLayout, false);
                        Toast.makeText(AuthenticatorActivity.this,
                                loginResponse.getError() != null && !TextUtils.isEmpty(loginResponse.getError().getMessage()) ? loginResponse.getError().getMessage() : getString(R.string.failed_response),
                                Toast.LENGTH_LONG).show();
                    }

                } else {
                    ViewUtils.setVisible(loadingLayout, false);
                    Toast.makeText(AuthenticatorActivity.this, messages, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable throwable, String message) {
                ViewUtils.setVisible(loadingLayout, false);
                Toast.makeText(AuthenticatorActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void fetchUserProfile() {
        RetrofitApi retrofitApi = RetrofitApi.getInstance();
        ApiService service = retrofitApi.createService(ApiService.class);
        service.getUserProfile().enqueue(new RetrofitCallback<UserProfileResponse>(false) {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response, String messages) {
                // The overlay is hidden on every response before the body is checked, so each
                // later branch leaves it hidden.
                ViewUtils.setVisible(loadingLayout, false);
                if (response.body() == null) {
                    Toast.makeText(AuthenticatorActivity.this, messages, Toast.LENGTH_SHORT).show();
                    return;
                }
                UserProfileResponse profileResponse = response.body();
                if (profileResponse.isSuccess()) {
                    LoginUtils.saveProfile(profileResponse);
                    LoginUtils.setLoggedIn(true);

                    // Turns the profile result into a UserEntity by serializing it to JSON and
                    // parsing it back, which matches fields by their JSON names.
                    UserEntity userEntity = new Gson().fromJson(new Gson().toJson(profileResponse.getResult()), UserEntity.class);
                    AppDatabase.getInstance().getUserProfileDao().insert(userEntity);

                    Intent intent = new Intent();
                    // RESULT_OK with an empty intent tells the caller that the login completed.
                    setResult(RESULT_OK, intent);
                    finish();

                } else if (profileResponse.getError() != null
                        && profileResponse.getError().getMessage() != null
                        && !profileResponse.getError().getMessage().isEmpty())

                    Toast.makeText(AuthenticatorActivity.this, profileResponse.getError().getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable throwable, String message) {
                ViewUtils.setVisible(loadingLayout, false);
                Toast.makeText(AuthenticatorActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Sign-in hides the keyboard before validating, and sign-up hides it after starting the
        // sign-up screen. The forgot-password item opens a dialog.
        switch (v.getId()) {
            case R.id.signin:
                hideKeyboard();
                attemptLogin();
                break;
            case R.id.signup:
                openSignup();
                hideKeyboard();
                break;
            case R.id.forgot_password:
                showForgotPasswordDialog();
                break;
        }
    }

    private void showForgotPasswordDialog() {
        ForgotPasswordDialog dialog = new ForgotPasswordDialog(this);
        dialog.show();
    }

    public void hideKeyboard() {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    private String normalizeText(String text) {
        return TextFormatter.normalize(text);
    }

    private static boolean isValidEmail(CharSequence target) {
        if (target == null) return false;
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void openSignup() {
        Intent intent = new Intent(this, SignupActivity.class);
        // Forwards the account type, the auth token and the adding-account flag from the intent
        // that opened this screen; a missing flag is sent as false.
        intent.putExtra("ACCOUNT_TYPE", getIntent().getStringExtra("ACCOUNT_TYPE"));
        intent.putExtra("authtoken", getIntent().getStringExtra("authtoken"));
        intent.putExtra("IS_ADDING_ACCOUNT", getIntent().getBooleanExtra("IS_ADDING_ACCOUNT", false));
        intent.putExtra("authtoken", getIntent().getStringExtra("authtoken"));
        startActivityForResult(intent, RequestCode.Register.getValue());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code from sign-up is passed through whatever the request code is, and the
        // default back handling then closes this screen.
        setResult(resultCode, new Intent());
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Adds again the observer that onStop removes; adding it twice is a no-op.
        if (configLiveData != null)
            configLiveData.observeForever(configObserver);
    }

    @Override
    protected void onStop() {

        // Observers added with observeForever count as active, so this check is true while
        // configObserver is attached. Removing it before super.onStop stops config callbacks while
        // the screen is hidden.
        if (configLiveData != null && configLiveData.hasActiveObservers()) {
            configLiveData.removeObserver(configObserver);
        }
        super.onStop();
    }
}
