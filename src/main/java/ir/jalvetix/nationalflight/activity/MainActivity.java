/*
 * Runs the home screen: a pager of five search forms (hotel, bus, train, international flight,
 * domestic flight, in that page order) under one shared search button, a right-side drawer menu,
 * and a full-screen overlay shown while the remote config loads. onCreate wires the views, starts
 * the config fetch through ConfigViewModel and builds the tabs. When the config arrives,
 * applyConfigure rebuilds the tabs, stores the config and then finishes what the launch intent
 * asked for: a deep link read in initApplication, a push read in handleNotification, or a hotel
 * order status. Location reaches onLocationReceived by two paths: a Play services last-known fix
 * on connect, or a one-shot network update after the location settings check. The public after…
 * methods and the static forgotPassword pair take results from other classes and turn them into
 * messages, overlay changes or new screens, while LoginUtils' login state decides the drawer
 * layout and which rows need an account.
 */
package ir.jalvetix.nationalflight.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.button.MaterialButton;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.wooplr.spotlight.SpotlightView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.appindexing.AppIndexingHelper;
import ir.jalvetix.domesticbus.fragment.BusSearchFragment;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.activity.BaseTicketActivity;
import ir.jalvetix.global.activity.ChargeActivity;
import ir.jalvetix.global.activity.DebugActivity;
import co.belrario.play.global.activity.FeedbackActivity;
import ir.jalvetix.global.callback.ActivityListener;
import ir.jalvetix.global.callback.ResultCallback;
import ir.jalvetix.global.repository.ConfigManager;
import ir.jalvetix.global.dialog.BusinessTypeDialog;
import ir.jalvetix.global.dialog.ChargeFailedDialog;
import ir.jalvetix.global.dialog.ChargeSuccessDialog;
import ir.jalvetix.global.dialog.LoadingDialog;
import ir.jalvetix.global.dialog.LogoutDialog;
import ir.jalvetix.global.enums.AppConfigStatus;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.NotificationType;
import ir.jalvetix.global.enums.PermissionId;
import ir.jalvetix.global.enums.RequestCode;
import ir.jalvetix.global.enums.SubBusinessType;
import ir.jalvetix.global.fragment.ProfileFragment;
import ir.jalvetix.nationalflight.fragment.BoughtTicketsFragment;
import ir.jalvetix.nationalflight.fragment.TransactionFragment;
import ir.jalvetix.global.model.Configure;
import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.global.model.IndraConfigure;
import ir.jalvetix.global.model.ResultCharge;
import ir.jalvetix.global.model.UserProfileResponse;
import ir.jalvetix.global.observer.CallbackObserver;
import ir.jalvetix.global.viewmodel.ConfigViewModel;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.service.api.model.ServiceInfoResponse;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.ApiService;
import ir.jalvetix.helper.retrofit.api.BasketApi;
import ir.jalvetix.helper.retrofit.api.CityApi;
import ir.jalvetix.helper.retrofit.model.voice.VoiceRecognitionResponse;
import ir.jalvetix.helper.retrofit.model.BaseModel;
import ir.jalvetix.helper.retrofit.model.hotel.CitySearchResponse;
import ir.jalvetix.helper.retrofit.model.hotel.HotelReservationResponse;
import ir.jalvetix.hotel.activity.HotelFactorActivity;
import ir.jalvetix.hotel.activity.HotelListActivity;
import ir.jalvetix.hotel.activity.HotelVoucherAfterBankActivity;
import ir.jalvetix.hotel.fragment.HotelMainFragment;
import ir.jalvetix.hotel.fragment.HotelSearchParams;
import co.belrario.play.hotel.model.SelectedHotelInfo;
import co.belrario.play.hotel.model.SelectedRoom;
import ir.jalvetix.internationalflight.fragment.InternationalFlightMainFragment;
import ir.jalvetix.nationalflight.adapter.DrawerMenuAdapter;
import ir.jalvetix.nationalflight.adapter.FlightListState;
import ir.jalvetix.nationalflight.listener.FlightSearchController;
import ir.jalvetix.nationalflight.listener.FragmentListener;
import ir.jalvetix.nationalflight.listener.LocationCallback;
import ir.jalvetix.nationalflight.fragment.NationalFlightMainFragment;
import ir.jalvetix.nationalflight.fragment.FaqFragment;
import ir.jalvetix.nationalflight.fragment.LowPriceGuideFragment;
import ir.jalvetix.nationalflight.model.DomesticFlightSearchRequestModel;
import ir.jalvetix.train.model.SearchTrainRequest;
import ir.jalvetix.nationalflight.model.ResponseCity;
import ir.jalvetix.nationalflight.fragment.WebViewFragment;
import ir.jalvetix.nationalflight.model.Profile;
import ir.jalvetix.nationalflight.model.Logout;
import ir.jalvetix.nationalflight.model.ForgetPassword;
import ir.jalvetix.nationalflight.model.UserFilter;
import ir.jalvetix.room.entity.UserEntity;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.train.activity.TrainListActivity;
import ir.jalvetix.train.activity.TrainPackageShowTicketActivity;
import ir.jalvetix.train.fragment.TrainMainFragment;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.AuthUtils;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.PermissionUtils;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.widget.ItemClickTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The activity is its own LocationManager listener, Play services connection callback and click
 * handler for its buttons. Through ActivityListener or FragmentListener it also receives the
 * fragments' calls, such as checkLocationSettings and requestTransactionsDownload.
 */
public class MainActivity extends BaseActivity implements LocationListener, ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ActivityListener, FragmentListener {
    /** The city lists loaded last for the flight and the train searches; null before any. */
    public static ir.jalvetix.model.ResponseCity mResponseCity;
    public static ir.jalvetix.train.model.ResponseCityTrain mTrainResponseCity;

    /**
     * Static accessors let code that holds no reference to this activity read the city lists; both
     * return null until something assigns the fields.
     */
    public static ir.jalvetix.model.ResponseCity getResponseCity() {
        return mResponseCity;
    }

    public static ir.jalvetix.train.model.ResponseCityTrain getResponseCityTrain() {
        return mTrainResponseCity;
    }

    /** The hints shown over the passengers and route buttons; null while none is shown. */
    public SpotlightView spotlightViewNavigation, spotlightViewPassengers;
    /** The page the web view fragment opens (a ticket, the terms); null before any is chosen. */
    private String urlWebView;

    /**
     * Returns the page last set through setUrlWebView or TicketUrlSet, or null if none has been
     * set.
     */
    public String UrlWebView() {
        return urlWebView;
    }

    public void setUrlWebView(String url) {
        urlWebView = url;
    }

    /** Shows a ticket's page in the web view fragment. */
    public void TicketUrlSet(String url) {
        // The URL is stored before the fragment is added, so it is already in place when the
        // fragment shows.
        setUrlWebView(url);
        showFragment(new WebViewFragment(), R.id.FirstFragment);
    }

    /** After a sign up: the drawer and its login button show the signed-in user. */
    public void UpdateViewAfterSignUp() {
        // updateStepper makes the login button visible, then updateDrawerLayoutParams sizes it for
        // the current login state and notifyDataSetChanged redraws the menu rows.
        updateStepper();
        updateDrawerLayoutParams();
        drawerAdapter.notifyDataSetChanged();
    }

    /** The forgot-password dialog open over a host of the login dialog, and its progress overlay. */
    private static android.support.v7.app.AlertDialog forgotPasswordAlert;
    private static View forgotPasswordProgress;

    /** The login dialog's forgot password: asks for the email and sends it. */
    public void forgotPassword() {
        // Uses this activity as the dialog's host.
        forgotPassword(this);
    }

    /**
     * Opens the forgot-password dialog over host, one of the login dialog's hosts; the reply comes
     * to the host's afterForgotPassword, which hands it here.
     */
    public static void forgotPassword(final android.app.Activity host) {
        // The dialog and its progress overlay go into static fields because afterForgotPassword is
        // static, holds no host, and must still reach them when the reply comes.
        View view = LayoutInflater.from(host).inflate(R.layout.forgot_password_dialog, null);
        final android.widget.EditText emailInput = (android.widget.EditText) view.findViewById(R.id.email_input);
        forgotPasswordProgress = view.findViewById(R.id.progressbar_layout);
        forgotPasswordAlert = new android.support.v7.app.AlertDialog.Builder(host).setView(view).create();
        forgotPasswordAlert.show();
        view.findViewById(R.id.send_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is trimmed and then checked against Android's email pattern. An
                // empty or malformed address only puts an error on the field and sends nothing.
                String email = emailInput.getText().toString().trim();
                if (android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    // The progress overlay stays up until afterForgotPassword either hides it,
                    // when there is no reply, or closes the whole dialog.
                    forgotPasswordProgress.setVisibility(View.VISIBLE);
                    new ir.jalvetix.nationalflight.controller.AuthenticationController().forgotPassword(host, host, email);
                } else {
                    emailInput.setError(host.getString(R.string.email_valid));
                }
            }
        });
    }

    /** After the first login: shows once where the profile now is, behind the side menu button. */
    public void showCaseMain() {
        // Showing the spotlight touches views, so the work is posted to the UI thread whatever
        // thread the caller is on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The hint is anchored to the drawer button under the key "isFirstTimeProfile". It
                // is kept in firstSpotlight so that hideSpotlights and the back button can remove
                // it.
                firstSpotlight = ir.jalvetix.utils.UiUtils.showCase(MainActivity.this, hamburgerButton, "isFirstTimeProfile",
                        getString(R.string.user_profile), getString(R.string.profile_show_case));
                // Writes false under the same key in the "jalvetix.ir" preferences file, opened in
                // private mode (0), to record that the hint has been shown.
                getSharedPreferences("jalvetix.ir", 0).edit().putBoolean("isFirstTimeProfile", false).apply();
            }
        });
    }

    /** Tells the result of a password reset request (null when it could not be sent). */
    public static void afterForgotPassword(ForgetPassword result) {
        // No reply keeps the dialog open for another try; a reply closes it.
        if (forgotPasswordAlert != null) {
            if (result == null)
                forgotPasswordProgress.setVisibility(View.GONE);
            else
                forgotPasswordAlert.dismiss();
        }
        // The toast uses the application context because this static method holds no activity. The
        // text is the service-failure message when there is no reply, the sent confirmation on
        // success, and otherwise the server's own error message.
        Toast.makeText(GlobalApplication.getAppContext(), result == null ? GlobalApplication.getAppContext().getString(R.string.false_service)
                : result.isSuccessful() ? GlobalApplication.getAppContext().getString(R.string.forget_password_sent) : result.getErrorMessage(), Toast.LENGTH_LONG).show();
    }

    /** The signed-in user's profile as the older profile call gives it (null on failure). */
    public void afterGetUserProfile(Profile profile) {
        // Credit is stored only when the reply is present, successful and carries a credit value;
        // in any other case the stored credit stays as it was.
        if (profile != null && profile.getSuccessful() && profile.getCredit() != null)
            SearchSession.setUserCredit(profile.getCredit());
    }

    /** The older logout call's result (null when it could not be sent). */
    public void afterLogoutService(Logout logout) {
        // A reply that reports failure shows the server's message and stops here, so the user
        // stays logged in.
        if (logout != null && !logout.getSuccessful()) {
            ViewUtils.showMessage(logout.getErrorMessage(), findViewById(R.id.root));
            return;
        }
        // Turns the older result into the BaseModel that onLogoutResult takes. A reply becomes a
        // success model; no reply stays null, so onLogoutResult shows the service-failure text
        // passed here.
        BaseModel response = null;
        if (logout != null) {
            response = new BaseModel();
            response.setSuccess(true);
        }
        onLogoutResult(response, getString(R.string.false_service));
    }

    /**
     * One field per pager page. Each run of setupTabs creates new fragment instances and replaces
     * these fields.
     */
    public NationalFlightMainFragment domesticFlightFragment;
    public LocationManager locationManager;
    public ViewPager viewPager;
    /**
     * Holds the five pages in the order hotel, bus, train, international flight, domestic flight.
     * Many index calculations count back from getCount() - 1, which is the domestic flight page.
     */
    public FlightListState pagerAdapter;
    /**
     * Onboarding hints. hideSpotlights, the drawer-close handler and the back button hide
     * whichever of them are showing.
     */
    public SpotlightView firstSpotlight;
    public SpotlightView secondSpotlight;
    public SpotlightView thirdSpotlight;
    private MaterialButton searchButton;
    /**
     * Whether a hotel order can be cancelled, taken from the notification's "Cancelable" extra and
     * passed on to the voucher screen.
     */
    private boolean cancelable;
    /**
     * Both flags are cleared at creation and on each new intent. When either is set,
     * applyConfigure replays pendingUrl or backUrl instead of just hiding the overlay.
     */
    private boolean hasPendingIntentUrl = false, hasPendingAppUrl = false;
    /**
     * Set once a config has been applied, or when the launching intent says so. Until then, the
     * notification, hotel, feedback and return-URL handlers start a config fetch instead of
     * acting.
     */
    private boolean isConfigured = false;
    /**
     * Set when a hotel notification carried a status code, so that applyConfigure ends with
     * handleHotelStatus instead of only hiding the overlay.
     */
    private boolean hasStatusCode = false;
    private ImageView refreshButton, hamburgerButton;
    private Button loginButton, callCenterButton;
    private RelativeLayout openAppLayout;
    private TextView messageView;
    private ProgressBar progressBar;
    private TabLayout tabLayout;
    private RecyclerView drawerList;
    /**
     * Icons handed to DrawerMenuAdapter together with the drawer's strings from
     * R.array.navigation_drawer_list.
     */
    private final int[] drawerIcons = {R.drawable.ic_ticket_24dp, R.drawable.ic_person_black, R.drawable.ic_ticket_24dp, R.drawable.ic_air_traffic_control_tower,
            R.drawable.ic_passenger_list_black_24dp, R.drawable.ic_charge, R.drawable.icon_transactions, R.drawable.refund, R.drawable.ic_gavel_black_24dp,
            R.drawable.ic_error_black_24dp, R.drawable.logout};
    private ArrayList<String> drawerItems;
    private DrawerMenuAdapter drawerAdapter;
    /**
     * Shared Gson instance, used to write the chosen hotel into the session and to copy a profile
     * result into a UserEntity.
     */
    private final Gson gson = new Gson();
    /**
     * The flight alert loaded for an opened link, set by loadUserFilter or
     * afterGetFilterByIdService.
     */
    private UserFilter userFilter;
    /**
     * returnUrl and openAppUrl are read in handleReturnUrl, and pendingUrl and backUrl are
     * replayed by applyConfigure. statusCode, orderId and cancellationPenalty come from a hotel
     * notification, and notificationKind is the launch intent's "Kind" extra.
     */
    private String returnUrl, openAppUrl, pendingUrl, backUrl, statusCode, orderId, cancellationPenalty, notificationKind;
    private DrawerLayout drawerLayout;
    /**
     * Filled in initComponents, before the dp-to-pixel sizing of the drawer, login button or
     * search button reads it.
     */
    private final DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * The request code that onActivityResult matches to know the location settings dialog has
     * closed.
     */
    private int resolutionRequestCode = 1367;
    /**
     * The drawer row tapped last. A storage permission grant skips the CSV download when this is
     * 3.
     */
    private int selectedDrawerItem = 0;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    /**
     * Set by a fragment through setLocationCallback. It receives the city name, an empty string
     * when permission is refused, or null when the settings dialog is cancelled.
     */
    private LocationCallback locationCallback;
    private FlightSearchController searchController;
    /**
     * Holds this activity itself, so the same object is registered with LocationManager and later
     * removed from it.
     */
    private LocationListener locationListener;
    private InternationalFlightMainFragment internationalFlightFragment;
    private HotelMainFragment hotelFragment;
    private BusSearchFragment busFragment;
    private TrainMainFragment trainFragment;
    /**
     * Stays null until handleNotification parses the Kind extra. observeConfig checks it so that a
     * notification is handled only once after the config arrives.
     */
    private NotificationType notificationType;
    /**
     * Holds this activity, which is handed to TransactionFragment as its listener.
     */
    private FragmentListener fragmentListener;
    private ActionBarDrawerToggle drawerToggle;
    private FloatingActionButton voiceSearchButton;
    private ConfigManager configManager;
    private ConfigViewModel configViewModel;
    /**
     * The latest config fetch. Each refetch replaces it, and observeConfig subscribes to whichever
     * one is current when it runs.
     */
    private LiveData<DataWrapper<IndraConfigure>> configLiveData;
    /**
     * The bought tickets page opened last from the drawer.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Views must exist before anything touches them. configViewModel must exist before
        // initComponents, because initApplication can reach loadConfigOrShowError, which calls
        // configViewModel.fetchIndraConfigure().
        initViews();
        initConfigViewModel();
        setClickListeners();
        initComponents();
        // Page count minus one is the domestic flight page, where setupTabs starts the pager, so
        // the voice button is laid out for that page at start.
        updateVoiceSearchVisibility(pagerAdapter.getCount() - 1);

        // Builds the Play services location client and connects it when Play services is
        // available; onConnected then asks for the last known location.
        initGoogleApi();

        showDebugErrorIfAny();

        // Reports the home screen view to both analytics paths.
        GlobalApplication.sendScreenView("HomePage");
        AnalyticsHelper.trackScreen("HomePage", null);
    }

    /**
     * Runs when the voice search button is tapped. With the microphone granted it starts voice
     * search; otherwise it asks using MICROPHONE's code, and onRequestPermissionsResult starts
     * voice search once permission is granted.
     */
    public void bindOneWayIcons() {
        if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO))
            startVoiceRecognition();
        else
            PermissionUtils.requestPermission(this, PermissionId.MICROPHONE.getValue(), AppConfig.microphonePermissions);
    }

    private void startVoiceRecognition() {
        // The dialog opens for DomesticFlight, and its recognition result goes to
        // handleVoiceSearchResult.
        new BusinessTypeDialog(this, this, BusinessType.DomesticFlight) {

            @Override
            public void onResult(VoiceRecognitionResponse response) {
                handleVoiceSearchResult(response);
            }
        }.show();
    }

    private void handleVoiceSearchResult(VoiceRecognitionResponse result) {
        // The reply's business type counts from one, so a value of 1 selects
        // BusinessType.values()[0]. A value of 0, or one above the enum's size, throws
        // ArrayIndexOutOfBoundsException. Only the DomesticFlight case changes anything.
        switch (BusinessType.values()[result.getResult().getBusinessType()-1]) {
            case InternationalFlight:
                break;
            case InternationalHotel:
                break;
            case DomesticTrain:
                break;
            case DomesticBus:
                break;
            case DomesticFlight:
                // Clears the form's chosen start date before the request is rewritten from the
                // recognized phrase.
                domesticFlightFragment.mStartDate.setText("");
                domesticFlightFragment.mStartDateString = null;
                // The session's request object is changed in place and then stored again through
                // setSearchRequest.
                DomesticFlightSearchRequestModel requestModel = SearchSession.getFlightSearchRequest();

                // An empty return date means one-way, which also blanks the request's return date;
                // any other return date makes a round trip with that date. The two radio buttons
                // are set to match.
                if (TextUtils.isEmpty(result.getResult().getReturnDate())) { // one-way
                    requestModel.setTwoWay(false);
                    requestModel.setReturnDate("");
                    domesticFlightFragment.mOneside.setChecked(true);
                    domesticFlightFragment.mTwoSide.setChecked(false);
                } else { // round trip
                    requestModel.setTwoWay(true);
                    requestModel.setReturnDate(result.getResult().getReturnDate());
                    domesticFlightFragment.mOneside.setChecked(false);
                    domesticFlightFragment.mTwoSide.setChecked(true);
                }

                // A missing departure date is stored as an empty string, not null.
                if (TextUtils.isEmpty(result.getResult().getDepartureDate()))
                    requestModel.setDepartureDate("");
                else
                    requestModel.setDepartureDate(result.getResult().getDepartureDate());

                SearchSession.setSearchRequest(requestModel);

                if (result.getResult().getDepartureCity() != null) {
                    if (result.getResult().getDepartureCity() != null) {

                        // The city's name comes from the first of its display names, so the list
                        // must hold at least one entry.
                        ResponseCity.Result city = result.getResult().getDepartureCity();
                        city.setName(result.getResult().getDepartureCity().getDisplayName().get(0).getValue());
                        SearchSession.setDepartureCity(city);
                    }
                }

                if (result.getResult().getArrivalCity() != null) {
                    if (result.getResult().getArrivalCity() != null) {
                        ResponseCity.Result city = result.getResult().getArrivalCity();
                        city.setName(result.getResult().getArrivalCity().getDisplayName().get(0).getValue());
                        SearchSession.setArrivalCity(city);
                    }
                }

                GlobalApplication.sendEvent("Feature", "VoiceRecognition", "DomesticFightSearch", 0L);
                // refresh() runs only after every session field has been written, and then the
                // domestic flight form searches.
                searchController.refresh();
                domesticFlightFragment.search();
                break;
        }
    }

    /**
     * Looks up every view the activity keeps. It must run before setClickListeners and
     * initComponents, which use these fields.
     */
    private void initViews() {
        hamburgerButton = (ImageView) findViewById(R.id.touch_hamburger);
        loginButton = (Button) findViewById(R.id.login_or_signup);
        callCenterButton = (Button) findViewById(R.id.call_center);
        refreshButton = (ImageView) findViewById(R.id.imgRefreshService);
        messageView = (TextView) findViewById(R.id.tvDescription);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        openAppLayout = (RelativeLayout) findViewById(R.id.relativeOpenAppFromLink);
        searchButton = (MaterialButton) findViewById(R.id.searchBtn);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerList = (RecyclerView) findViewById(R.id.RecyclerView_drawer);
        voiceSearchButton = (FloatingActionButton) findViewById(R.id.voice_search);
    }

    private void setClickListeners() {
        searchButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        callCenterButton.setOnClickListener(this);
        hamburgerButton.setOnClickListener(this);
        voiceSearchButton.setOnClickListener(this);
    }

    private void initComponents() {
        configManager = ConfigManager.getInstance();

        // Display metrics are read before updateDrawerWidth, which sizes the drawer from them.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Gives the adapter a mutable copy of the drawer strings.
        drawerItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.navigation_drawer_list)));

        locationListener = this;
        fragmentListener = this;

        hasPendingIntentUrl = false;
        hasPendingAppUrl = false;

        // An intent flagged isConfigured makes the later handlers skip their config fetch. The
        // fetch started in initConfigViewModel has already begun by this point.
        if (getIntent().getBooleanExtra("isConfigured", false)) {
            isConfigured = true;
        }

        // The order matters: updateDrawerWidth creates drawerAdapter, setupTabs creates
        // pagerAdapter, and initApplication then picks pages through pagerAdapter.
        updateDrawerWidth();
        setupTabs();
        updateDrawerLayoutParams();
        initApplication();

        // Any exception thrown while building the banner is swallowed, and creation carries on
        // without the banner.
        try {
            showBanner();
        } catch (Exception e) {
        }
    }

    private void initGoogleApi() {
        // Create an instance of GoogleAPIClient
        googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        bindTwoWayIcons();
    }

    /**
     * Connects only when ViewUtils reports Play services available and the client has been built;
     * onConnected or onConnectionFailed follows.
     */
    protected void bindTwoWayIcons() {
        if (ViewUtils.checkPlayServices(this) && googleApiClient != null)
            googleApiClient.connect();
    }

    /**
     * Asks the fused provider for its last known location. A null result, meaning no cached fix,
     * is dropped and nothing is reported. The permission check is done by the caller, onConnected.
     */
    @SuppressLint("MissingPermission")
    private void requestCurrentLocation() {
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null)
                    onLocationReceived(location);
            }
        });
    }

    /**
     * Both location paths end here. The fix is stored in SearchSession, then
     * ViewUtils.getCurrentCityName(), read after the store, is handed to the fragment's callback
     * if one is set.
     */
    private void onLocationReceived(Location location) {
        SearchSession.setLocation(location);

        String lan = ViewUtils.getCurrentCityName();

        if (locationCallback != null)
            locationCallback.onLocationResult(lan);
    }

    @Override
    protected void onStop() {
        // Disconnects from Play services and clears AuthUtils whenever the activity stops.
        super.onStop();
        if (googleApiClient != null && googleApiClient.isConnected())
            googleApiClient.disconnect();

        AuthUtils.clear();
    }

    @Override
    protected void onDestroy() {
        // A network fix still awaited would otherwise keep this activity registered.
        if (locationManager != null && locationListener != null)
            locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The request code is used as an index into PermissionId.values(), so each PermissionId's
        // getValue() must equal its ordinal. A fragment's request carries the fragment's index
        // above the low 16 bits; super has already handed its answer to the fragment.
        if (requestCode >> 16 != 0)
            return;
        switch (PermissionId.values()[requestCode]) {
            case LOCATION:
                // A granted location permission leads to the settings check. A refusal reports an
                // empty city to locationCallback, which a fragment must have set, and shows the
                // denial message.
                if (PermissionUtils.isGranted(grantResults))
                    requestLocationSettings();
                else {
                    locationCallback.onLocationResult("");
                    PermissionUtils.showPermissionDenied(findViewById(R.id.root), this);
                }

                break;

            case STORAGE:
                if (PermissionUtils.isGranted(grantResults)) {
                    // Position 3 is the bought tickets row, so a grant that arrives while it was
                    // the last row tapped does not start the transactions download.
                    if (selectedDrawerItem != 3)
                        downloadTicketCsv();
                } else
                    PermissionUtils.showPermissionDenied(findViewById(R.id.root), this);
                break;
            case MICROPHONE:
                if (PermissionUtils.isGranted(grantResults))
                    startVoiceRecognition();
                else
                    PermissionUtils.showPermissionDenied(findViewById(R.id.root), this);
                break;
        }
    }

    /**
     * An info message from the config takes precedence over an update notice. The info banner has
     * no action. The update banner shows the update action and opens a fixed store address when
     * tapped. With neither, the banner's visibility stays as the layout sets it.
     */
    private void showBanner() {
        RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
        TextView caption = (TextView) findViewById(R.id.caption);
        TextView action = (TextView) findViewById(R.id.action);
        ImageView icon = (ImageView) findViewById(R.id.icon);

        if (configManager.getConfigure().hasInfoMessage() && !TextUtils.isEmpty(configManager.getConfigure().getInfoMessage())) {
            caption.setText(configManager.getConfigure().getInfoMessage());
            icon.setImageResource(R.drawable.ic_info_icon);
            bannerLayout.setVisibility(View.VISIBLE);
            action.setVisibility(View.GONE);
        } else if (configManager.getUpdateInfo().isUpdateAvailable()) {
            action.setText(getString(R.string.update));
            icon.setImageResource(R.drawable.ic_download_icon);
            bannerLayout.setVisibility(View.VISIBLE);
            action.setVisibility(View.VISIBLE);

            // Falls back to the default update text when the update info carries no message.
            if (!TextUtils.isEmpty(configManager.getUpdateInfo().getMessage()))
                caption.setText(configManager.getUpdateInfo().getMessage());
            else
                caption.setText(getString(R.string.default_update_application_text));

            bannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cafebazaar.ir/app/com.example.travel/?l=fa"));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Maps a BusinessType name to a page by counting back from the last page. With five pages
     * pageCount is 4, so DomesticFlight goes to 4, InternationalFlight to 3, DomesticTrain to 2,
     * DomesticBus to 1 and DomesticHotel to 0. A null, or a name that is not a constant, makes
     * valueOf throw.
     */
    private void selectTabByType(String businessTypeValue) {
        int pageCount = pagerAdapter.getCount() - 1;
        BusinessType type = BusinessType.valueOf(businessTypeValue);

        switch (type) {
            case InternationalFlight:
                viewPager.setCurrentItem(pageCount - 1);
                break;
            case InternationalHotel:
                viewPager.setCurrentItem(pageCount - 5);
                break;
            case DomesticTrain:
                viewPager.setCurrentItem(pageCount - 2);
                break;
            case DomesticBus:
                viewPager.setCurrentItem(pageCount - 3);
                break;
            case DomesticFlight:
                viewPager.setCurrentItem(pageCount);
                break;
            case DomesticHotel:
                viewPager.setCurrentItem(pageCount - 4);
                break;
        }
    }

    /**
     * Checks the launch intent for a search deep link first and for a notification second. A link
     * counts only with exactly two path segments and a dash in the last one, as in
     * /flights/THR-MHD, and its first segment picks flight, train or international. Each handled
     * link starts a config load, selects its tab, opens its results and returns, which skips the
     * notification check.
     */
    public void initApplication() {

        //Flight Url
        if (getIntent().getData() != null)
            if (getIntent().getData().getPath() != null)
                if (getIntent().getData().getPathSegments().size() == 2)
                    if (getIntent().getData().getLastPathSegment() != null)
                        if (getIntent().getData().getLastPathSegment().contains("-"))
                            if (getIntent().getData().getPathSegments().get(0).equals("flights")) {
                                // A route without both cities (e.g. /flights/THR-) is not followed.
                                DomesticFlightSearchRequestModel linkSearch = AppIndexingHelper.parseFlightSearch(this);
                                if (linkSearch == null)
                                    return;
                                // The config load starts before the search is stored, and the
                                // results screen opens right away without waiting for it.
                                loadConfigOrShowError();
                                SearchSession.setSearchRequest(linkSearch);
                                SearchSession.setBusinessType(BusinessType.DomesticFlight);
                                GlobalApplication.sendEvent(
                                        "Feature",
                                        "ComeFromUrl",
                                        String.format(Locale.ENGLISH, "%s %s", BusinessType.DomesticFlight.name(), getIntent().getData().getLastPathSegment()),
                                        0L);

                                // count - 1 is the domestic flight page, index 4.
                                viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
                                startActivity(new Intent(this, FlightListActivity.class));

                                return;
                            } else {
                                // Train links parse into a SearchTrainRequest and open the train
                                // results. count - 1 - 2 is the train page, index 2.
                                if (getIntent().getData().getPathSegments().get(0).equals("train")) {  //Train Url
                                    SearchTrainRequest linkSearch = AppIndexingHelper.parseTrainSearch(this);
                                    if (linkSearch == null)
                                        return;
                                    loadConfigOrShowError();
                                    SearchSession.setSearchRequest(linkSearch);
                                    SearchSession.setBusinessType(BusinessType.DomesticTrain);
                                    GlobalApplication.sendEvent(
                                            "Feature",
                                            "ComeFromUrl",
                                            String.format(Locale.ENGLISH, "%s %s", BusinessType.DomesticTrain.name(), getIntent().getData().getLastPathSegment()),
                                            0L);

                                    viewPager.setCurrentItem(pagerAdapter.getCount() - 1 - 2);
                                    startActivity(new Intent(this, TrainListActivity.class));

                                    return;
                                } else {  //International Url
                                    // International links open their search through
                                    // AppIndexingHelper on page count - 1 - 1, index 3. Any other
                                    // first segment falls through to the notification check.
                                    if (getIntent().getData().getPathSegments().get(0).equals("international")) {
                                        loadConfigOrShowError();

                                        viewPager.setCurrentItem(pagerAdapter.getCount() - 1 - 1);
                                        AppIndexingHelper.openInternationalSearch(this);

                                        return;
                                    }
                                }
                            }

        // "Kind" (the push's kind) marks a notification launch. Without it, initApplication loads
        // nothing more.
        notificationKind = getIntent().getStringExtra("Kind");

        // An empty Kind counts as a missing one. Otherwise the config is loaded first, and
        // handleNotification runs either at once, when already configured, or from observeConfig
        // once the config arrives.
        if (notificationKind == null || TextUtils.isEmpty(notificationKind))
            return;
        else
            loadConfigOrShowError();
    }

    /**
     * Kind is parsed with NotificationType.valueOf, so an unknown kind throws
     * IllegalArgumentException. Setting notificationType here is what stops observeConfig from
     * handling the same notification a second time.
     */
    private void handleNotification() {
        if (TextUtils.isEmpty(notificationKind))
            return;

        notificationType = NotificationType.valueOf(notificationKind);


        switch (notificationType) {
            case BusinessPromotion:
                selectTabByType(getIntent().getStringExtra("__businessType"));
                break;
            case Hotel:
                // The hotel extras are kept in fields because handleHotelStatus, applyConfigure
                // and showHotelOrder read them later. Only a non-empty StatusCode starts the
                // status flow.
                statusCode = getIntent().getStringExtra("StatusCode");
                orderId = getIntent().getStringExtra("OrderId");
                cancellationPenalty = getIntent().getStringExtra("CancellationPenalty");
                cancelable = getIntent().getBooleanExtra("Cancelable", false);

                if (statusCode != null && !statusCode.equals("")) {
                    hasStatusCode = true;
                    handleHotelStatus(statusCode);
                }
                break;
            case Vote:
                handleFeedbackNotification();
                break;
            case Campaign:
                // Only the open-tab action is acted on; it switches to the page that
                // __businessType names.
                String action = getIntent().getStringExtra("__promotionAction");

                if (action.equals(AppConfig.openTabAction)) {
                    String businessType = getIntent().getStringExtra("__businessType");
                    selectTabByType(businessType);
                }

                break;

            case OrderFinalized:
                // A train package order opens the package ticket screen, with the sub-type in the
                // bundle, and returns before the generic ticket path.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("sub_business_type_key")) && SubBusinessType.TrainPackage.name().equals(getIntent().getStringExtra("sub_business_type_key"))) {
                    Intent intent = new Intent(this, TrainPackageShowTicketActivity.class);
                    intent.putExtras(buildTicketBundle());
                    startActivityForResult(intent, RequestCode.OpenTicketList.getValue());
                    return;
                }

                // The factory picks a ticket activity by business type, and the instance is used
                // only for its class to build the intent. When there is no match, nothing opens.
                BaseTicketActivity ticketActivity = BaseTicketActivity.TicketActivityFactory.create(BusinessType.valueOf(getIntent().getStringExtra("businessType")));

                if (ticketActivity != null) {
                    Intent intent = new Intent(this, ticketActivity.getClass());
                    intent.putExtras(buildOrderBundle());
                    startActivityForResult(intent, RequestCode.OpenTicketList.getValue());
                }
                break;
        }
    }

    /**
     * Copies the order extras from the launch intent; orderFromNotification defaults to false.
     */
    private Bundle buildOrderBundle() {
        Bundle args = new Bundle();

        args.putString("businessType", getIntent().getStringExtra("businessType"));
        args.putString("orderId", getIntent().getStringExtra("orderId"));
        args.putBoolean("orderFromNotification", getIntent().getBooleanExtra("orderFromNotification", false));

        return args;
    }

    /**
     * Same as buildOrderBundle, plus the sub-business-type key.
     */
    private Bundle buildTicketBundle() {
        Bundle args = new Bundle();

        args.putString("businessType", getIntent().getStringExtra("businessType"));
        args.putString("sub_business_type_key", getIntent().getStringExtra("sub_business_type_key"));
        args.putString("orderId", getIntent().getStringExtra("orderId"));
        args.putBoolean("orderFromNotification", getIntent().getBooleanExtra("orderFromNotification", false));

        return args;
    }


    /**
     * When already configured it goes straight to handleNotification. Otherwise, with a network,
     * it shows the loading overlay with its spinner and starts a new fetch; without a network it
     * shows the no-network message and the refresh button.
     */
    private void loadConfigOrShowError() {
        if (!isConfigured) {
            if (ViewUtils.isNetworkAvailable((Context) this)) {
                openAppLayout.setVisibility(View.VISIBLE);
                messageView.setText("در حال دریافت اطلاعات");
                refreshButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                configLiveData = configViewModel.fetchIndraConfigure();

            } else
                showError("");

        } else
            handleNotification();
    }

    /**
     * Builds a new adapter with fresh fragments on every call; applyConfigure calls it again after
     * the config arrives. The page order is hotel 0, bus 1, train 2, international flight 3,
     * domestic flight 4, and the tab strip follows it through setupWithViewPager.
     */
    private void setupTabs() {
        pagerAdapter = new FlightListState(getSupportFragmentManager());
        tabLayout.setupWithViewPager(viewPager);
        hotelFragment = new HotelMainFragment();
        pagerAdapter.addFragment(hotelFragment, getString(R.string.hotel));
        busFragment = new BusSearchFragment();
        pagerAdapter.addFragment(busFragment, getString(R.string.bus));
        trainFragment = new TrainMainFragment();
        pagerAdapter.addFragment(trainFragment, getString(R.string.domestic_train));
        internationalFlightFragment = new InternationalFlightMainFragment();
        pagerAdapter.addFragment(internationalFlightFragment, getString(R.string.international_flight));
        domesticFlightFragment = new NationalFlightMainFragment();
        domesticFlightFragment.setCallback(this);
        pagerAdapter.addFragment(domesticFlightFragment, getString(R.string.domestic_flight));
        viewPager.setAdapter(pagerAdapter);

        // Keeps all five pages in memory, so switching tabs does not recreate their forms.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        // Each tab gets the same one-line custom title view showing the tab's own text. An index
        // with no tab is skipped by the null check.
        TabLayout.Tab domesticHotelTab = tabLayout.getTabAt(0);
        TextView domesticHotelTabTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_one_side_layout, null);
        if (domesticHotelTab != null) {
            domesticHotelTabTitle.setText(domesticHotelTab.getText());
            domesticHotelTab.setCustomView(domesticHotelTabTitle);
        }

        TabLayout.Tab busTab = tabLayout.getTabAt(1);
        TextView busTabTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_one_side_layout, null);
        if (busTab != null) {
            busTabTitle.setText(busTab.getText());
            busTab.setCustomView(busTabTitle);
        }

        TabLayout.Tab trainTab = tabLayout.getTabAt(2);
        TextView trainTabTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_one_side_layout, null);
        if (trainTab != null) {
            trainTabTitle.setText(trainTab.getText());
            trainTab.setCustomView(trainTabTitle);
        }

        TabLayout.Tab internationalFlightTab = tabLayout.getTabAt(3);
        TextView internationalFlightTabTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_one_side_layout, null);
        if (internationalFlightTab != null) {
            internationalFlightTabTitle.setText(internationalFlightTab.getText());
            internationalFlightTab.setCustomView(internationalFlightTabTitle);
        }

        TabLayout.Tab flightTab = tabLayout.getTabAt(4);
        TextView flightTabTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_one_side_layout, null);
        if (flightTab != null) {
            flightTabTitle.setText(flightTab.getText());
            flightTab.setCustomView(flightTabTitle);
        }

        TabLayout.Tab internationalHotelTab = tabLayout.getTabAt(5);
        TextView internationalHotelTabTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_one_side_layout, null);
        if (internationalHotelTab != null) {
            internationalHotelTabTitle.setText(internationalHotelTab.getText());
            internationalHotelTab.setCustomView(internationalHotelTabTitle);
        }

        // A business promotion selects its own tab; otherwise the pager opens on the domestic
        // flight page. notificationType is set only in handleNotification, so the promotion case
        // applies when setupTabs runs again after that.
        if (notificationType != null && notificationType == NotificationType.BusinessPromotion) {
            String businessTypeValue = getIntent().getStringExtra("__businessType");
            selectTabByType(businessTypeValue);
        } else
            viewPager.setCurrentItem(pagerAdapter.getCount() - 1);

        trainTabTitle.setSelected(true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Resets the domestic flight form (the last page) or the train form (count - 3, index
            // 2) when it is shown, then lays out the voice button for the new page.
            @Override
            public void onPageSelected(int position) {
                if (position == pagerAdapter.getCount() - 1) {
                    domesticFlightFragment.setDefualts();
                } else if (position == pagerAdapter.getCount() - 3) {
                    trainFragment.setDefualts();
                }

                updateVoiceSearchVisibility(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The voice button shows only on the domestic flight page, and only when the config does not
     * list VoiceRecognition among its disabled features. With no config, the page alone decides.
     */
    private void updateVoiceSearchVisibility(int page) {
        if (ConfigManager.getInstance().getConfigure() != null && ConfigManager.getInstance().getConfigure().getDisabledFeatures().contains("VoiceRecognition"))
            updateStepperLayout(false);
        else if (page == pagerAdapter.getCount() - 1)
            updateStepperLayout(true);
        else
            updateStepperLayout(false);
    }

    /**
     * Hides the onboarding hints and unlocks the drawer first. With no fragments stacked, back
     * closes an open drawer or else leaves the activity. With fragments stacked, it resets the
     * status bar color on API 21 and up and pops the top fragment at once.
     */
    @Override
    public void onBackPressed() {
        hideSpotlights();

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

            if (drawerLayout.isDrawerOpen(GravityCompat.START))
                drawerLayout.closeDrawer(GravityCompat.START);
            else
                super.onBackPressed();

        } else if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.parseColor("#FF7D00"));
            }
            getSupportFragmentManager().popBackStackImmediate();
        }

        if (thirdSpotlight != null) {
            thirdSpotlight.setVisibility(View.GONE);
        }
    }

    private void hideSpotlights() {
        if (firstSpotlight != null && firstSpotlight.getVisibility() == View.VISIBLE) {
            ViewUtils.hideView((View) firstSpotlight);
        }

        if (secondSpotlight != null && secondSpotlight.getVisibility() == View.VISIBLE) {
            ViewUtils.hideView((View) secondSpotlight);
        }

        if (thirdSpotlight != null && thirdSpotlight.getVisibility() == View.VISIBLE) {
            ViewUtils.hideView((View) thirdSpotlight);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-enables the search button, which onClick disables while a search starts.
        searchButton.setClickable(true);

        // Copies the hotel dates saved in AppConfig into the hotel search, but only when check-in
        // and check-out are both non-empty.
        if (AppConfig.hotelCheckIn != null && !AppConfig.hotelCheckIn.equals("")) {
            if (AppConfig.hotelCheckOut != null && !AppConfig.hotelCheckOut.equals("")) {
                HotelSearchParams.checkIn = AppConfig.hotelCheckIn;
                HotelSearchParams.checkOut = AppConfig.hotelCheckOut;
                SessionHelper.setHotelSearchData(AppConfig.hotelSearchData);
            }
        }

        ViewUtils.onActivityResumed(this);

        // While logged in, the profile is fetched again on every resume.
        if (LoginUtils.isLoggedIn())
            fetchUserProfile();

        // The drawer is unlocked when no overlay fragment is left.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        // RequestAvailable asks for one search on resume. It is removed from the intent first, so
        // later resumes do not repeat it. Its value, matched against RequestCode, picks the
        // domestic flight, train, bus or international form.
        if (getIntent().getExtras() != null && getIntent().getExtras().getInt("RequestAvailable", 0) != 0) {
            int value = getIntent().getExtras().getInt("RequestAvailable", 0);

            getIntent().removeExtra("RequestAvailable");

            if (value == RequestCode.GetDomesticFlightAvailable.getValue()) {
                domesticFlightFragment.search();
            } else if (value == RequestCode.GetDomesticTrainAvailable.getValue()) {
                trainFragment.search();
            } else if (value == RequestCode.GetDomesticBusAvailable.getValue()) {
                busFragment.search();
            } else if (value == RequestCode.GetInternationalAvailable.getValue()) {
                internationalFlightFragment.search();
            }
        }
    }

    public void showFragment(Fragment fragment, int frame) {

        // Only a BoughtTicketsFragment is tracked in currentFragment.
        if (fragment instanceof BoughtTicketsFragment)
            currentFragment = fragment;
        ViewUtils.addFragment(this, fragment, frame);
        // Locks the drawer closed while a fragment covers the screen; onBackPressed and onResume
        // unlock it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Only makes the login button visible; its height comes from updateDrawerLayoutParams.
     */
    public void updateStepper() {
        loginButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the no-network snackbar with a settings action that opens the system Wi-Fi settings.
     */
    public void clearCurrentActivity() {
        Snackbar action = Snackbar.make(findViewById(R.id.root), getString(R.string.NonetMessage), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.setting), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

                    }
                });

        action.setActionTextColor(getResources().getColor(R.color.primary));
        action.show();
    }

    /**
     * Makes the drawer list as wide as the screen less 104 dp, rounded. On a screen 1080 pixels
     * wide at density 3, 104 × 3 + 0.5 = 312.5 truncates to 312, so the list is 768 pixels wide.
     * It also creates drawerAdapter, so it must run before anything notifies the adapter.
     */
    public void updateDrawerWidth() {
        ViewGroup.LayoutParams params = drawerList.getLayoutParams();

        params.width = displayMetrics.widthPixels - (int) (104 * displayMetrics.density + 0.5);

        drawerList.setHasFixedSize(true);
        drawerAdapter = new DrawerMenuAdapter(drawerItems, drawerIcons, displayMetrics);
        drawerList.setAdapter(drawerAdapter);

        drawerList.setLayoutManager(new LinearLayoutManager(this));

        // When the drawer opens, its rows and layout are refreshed for the login state and the
        // credit is fetched again. When it closes, the second hint is hidden.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                drawerAdapter.notifyDataSetChanged();
                updateDrawerLayoutParams();
                refreshUserCredit();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (secondSpotlight != null) {
                    secondSpotlight.setVisibility(View.GONE);
                }
            }
        };

        drawerToggle.syncState();

        drawerLayout.addDrawerListener(drawerToggle);

        // Rows that need an account open the login screen when logged out and ask for profile
        // completion when the profile is incomplete; only past both checks do they open their
        // page. Most rows close the drawer afterwards.
        ItemClickTouchListener.OnItemClickListener itemClickListener = new ItemClickTouchListener.OnItemClickListener() {
            @SuppressLint("RtlHardcoded")
            @Override
            public void onItemClick(View view, int position) {

                // Remembered so that the storage permission answer can tell whether row 3 was
                // tapped.
                selectedDrawerItem = position;

                switch (position) {
                    case 0:
                        if (LoginUtils.isLoggedIn()) {
                            ProfileFragment userProfileFragment = new ProfileFragment();

                            showFragment(userProfileFragment, R.id.FirstFragment);

                        } else
                            openLoginScreen();

                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        break;

                    case 2:
                        if (LoginUtils.isLoggedIn()) {
                            showFragment(new ProfileFragment(), R.id.FirstFragment);
                        } else
                            openLoginScreen();

                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        break;
                    case 3:
                        // Row 3 opens the bought tickets page through the same login and profile
                        // checks as row 8.
                        openFragmentOrLogin();
                        break;
                    case 4:
                        GlobalApplication.sendEvent("Feature", "FIDS", "FidsClick", 0L);
                        startActivity(new Intent(MainActivity.this, AirportListActivity.class));
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        break;
                    case 5:
                        if (!LoginUtils.isLoggedIn())
                            openLoginScreen();
                        else if (!LoginUtils.isProfileComplete(true))
                            LoginUtils.requestProfileCompletion(MainActivity.this);
                        else {
                            Intent i = new Intent(MainActivity.this, AddPassengerActivity.class);
                            i.putExtra("isSideMenu", true);
                            startActivity(i);
                        }

                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        break;
                    case 6:
                        if (!LoginUtils.isLoggedIn())
                            openLoginScreen();
                        else if (!LoginUtils.isProfileComplete(true)) {
                            LoginUtils.requestProfileCompletion(MainActivity.this);
                        } else {
                            Intent i = new Intent(MainActivity.this, ChargeActivity.class);
                            i.putExtra("UserCredit", TextFormatter.formatPrice(ViewUtils.convertDigits(String.valueOf(SearchSession.getUserCredit()))));
                            // Request code 2 brings the charge result back to onActivityResult.
                            // The current credit is passed already formatted as a price, with its
                            // digits converted.
                            startActivityForResult(i, 2);
                        }

                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        break;
                    case 7:
                        if (!LoginUtils.isLoggedIn())
                            openLoginScreen();
                        else if (!LoginUtils.isProfileComplete(true)) {
                            LoginUtils.requestProfileCompletion(MainActivity.this);
                        } else {
                            TransactionFragment transFragment = new TransactionFragment();
                            transFragment.setListener(fragmentListener);

                            showFragment(transFragment, R.id.FirstFragment);
                        }
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        break;
                    case 8:
                        if (!LoginUtils.isLoggedIn()) {
                            openLoginScreen();
                        } else if (!LoginUtils.isProfileComplete(true)) {
                            LoginUtils.requestProfileCompletion(MainActivity.this);
                        } else {
                            currentFragment = new BoughtTicketsFragment();

                            showFragment(currentFragment, R.id.FirstFragment);
                        }
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        break;
                    case 9: {
                        FaqFragment faqFragment = new FaqFragment();

                        // The FAQ is added directly instead of through showFragment, so the drawer
                        // is not locked.
                        ViewUtils.addFragment(MainActivity.this, faqFragment, R.id.FirstFragment);

                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        break;
                    }
                    case 10: {
                        LowPriceGuideFragment lowFragment = new LowPriceGuideFragment();

                        showFragment(lowFragment, R.id.FirstFragment);

                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        break;
                    }

                    case 11: //Exit
                        // Logout needs a login and a network; offline it shows the no-network
                        // snackbar. When logged out, this row does nothing and the drawer stays
                        // open.
                        if (LoginUtils.isLoggedIn()) {
                            if (ViewUtils.isNetworkAvailable(GlobalApplication.getAppContext())) {
                                new LogoutDialog(MainActivity.this).show();
                            } else
                                clearCurrentActivity();

                            drawerLayout.closeDrawer(Gravity.RIGHT);
                        }
                        break;
                }
            }
        };

        // Taps are caught by a touch listener on the list, which passes the tapped position to the
        // handler above.
        drawerList.addOnItemTouchListener(new ItemClickTouchListener(GlobalApplication.getAppContext(), itemClickListener));
    }

    private void openFragmentOrLogin() {
        if (LoginUtils.isLoggedIn()) {
            if (LoginUtils.isProfileComplete(true)) {
                currentFragment = new BoughtTicketsFragment();

                showFragment(currentFragment, R.id.FirstFragment);
            } else
                LoginUtils.requestProfileCompletion(this);
        } else
            openLoginScreen();

        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Opens the account screen for a result; on RESULT_OK, onActivityResult refreshes the credit
     * and the drawer layout.
     */
    private void openLoginScreen() {
        Intent loginScreen = new Intent(this, AuthenticatorActivity.class);
        startActivityForResult(loginScreen, RequestCode.Login.getValue());
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch answers the location settings dialog. Approval starts a one-shot
        // network-provider update with zero interval and distance, which onLocationChanged
        // removes; cancelling reports null to the location callback.
        if (requestCode == resolutionRequestCode) {
            switch (resultCode) {
                case RESULT_OK:
                    // All required changes were successfully made
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, locationListener);
                    break;
                case RESULT_CANCELED:
                    // The user was asked to change settings, but chose not to
                    locationCallback.onLocationResult(null);
                    break;
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // The charge screen returns its result as a string extra, parsed into a
                // ResultCharge. A success shows the amount and reloads the credit.
                ResultCharge result = parseChargeResult(data.getStringExtra("result"));

                if (result.isSuccessful()) {
                    new ChargeSuccessDialog(this, String.valueOf(result.getAmount())).show();
                    refreshUserCredit();

                } else {
                    new ChargeFailedDialog(this).show();
                }
            }
        } else if (requestCode == RequestCode.Login.getValue()) {
            if (resultCode == RESULT_OK) {
                refreshUserCredit();

                updateDrawerLayoutParams();

                // A background thread waits one second and then shows the login snackbar; any
                // exception there is swallowed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000L);
                            ViewUtils.showSnackbar(findViewById(R.id.root), GlobalApplication.getAppContext().getString(R.string.login_success));
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
        } else if (requestCode == RequestCode.OpenTicketList.getValue()) {

        }

        // super is called last so that results meant for fragments still reach them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Anchors the drawer list to the right and sizes it for the login state. Logged out, the login
     * button is 48 dp high and the list leaves 120 dp free at the bottom; logged in, the button
     * collapses to 0 and the gap is 72 dp. At density 2 that is 96 and 240 pixels against 0 and
     * 144.
     */
    @SuppressLint("RtlHardcoded")
    public void updateDrawerLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        params.gravity = Gravity.RIGHT;

        if (!LoginUtils.isLoggedIn()) {
            loginButton.getLayoutParams().height = (int) (48 * displayMetrics.density + 0.5);
            params.setMargins(0, 0, 0, (int) (120 * displayMetrics.density + 0.5));
            drawerList.setLayoutParams(params);
        } else {
            loginButton.getLayoutParams().height = (int) (0 * displayMetrics.density + 0.5);
            params.setMargins(0, 0, 0, (int) (72 * displayMetrics.density + 0.5));
            drawerList.setLayoutParams(params);
        }
    }

    /**
     * Fetches service info and, on success, stores its credit and redraws the drawer. An empty
     * body or a failure leaves the stored credit unchanged.
     */
    private void refreshUserCredit() {
        RetrofitApi.getInstance().createService(ApiService.class).getServiceInfo().enqueue(new RetrofitCallback<ServiceInfoResponse>() {
            @Override
            public void onResponse(Call<ServiceInfoResponse> call, Response<ServiceInfoResponse> response, String errorMessage) {

                if (response.body() == null)
                    return;

                ServiceInfoResponse _response = response.body();
                if (_response.isSuccess()) {
                    SearchSession.setUserCredit(_response.getResult().getCredit());
                    drawerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ServiceInfoResponse> call, Throwable t, String errorMessage) {

            }
        });

    }

    /**
     * The ViewModel is scoped to this activity. isConfigured still holds its initial false here,
     * because initComponents reads the intent's flag later, so the fetch and its observation start
     * on every creation.
     */
    private void initConfigViewModel() {
        configViewModel = ViewModelProviders.of(this).get(ConfigViewModel.class);
        if (!isConfigured) {
            configLiveData = configViewModel.fetchIndraConfigure();
            observeConfig();
        }
    }

    /**
     * Does nothing when no fetch exists. A non-null config checks the account, hides the overlay
     * and is applied, and a pending notification is handled then if handleNotification has not run
     * yet. An error toasts any non-empty message and shows the error state with the refresh
     * button.
     */
    private void observeConfig() {
        if (configLiveData == null)
            return;

        configLiveData.observe(this, new CallbackObserver<>(new ResultCallback<IndraConfigure>() {
            @Override
            public void onSuccess(IndraConfigure model) {
                if (model != null) {

                    LoginUtils.checkAccount();
                    openAppLayout.setVisibility(View.GONE);
                    applyConfigure(model);

                    if (!TextUtils.isEmpty(notificationKind) && notificationType == null)
                        handleNotification();
                }
            }

            @Override
            public void onError(Exception e, String error) {
                if (error != null && !error.isEmpty())
                    Toast.makeText(MainActivity.this, error, Toast.LENGTH_LONG).show();

                showError(error);
            }
        }));
    }

    /**
     * Rebuilds the tabs first. A forced update or a blocked user shows its dialog and stops there,
     * leaving isConfigured false. Otherwise the config is saved, ViewUtils is told it has loaded,
     * and the activity is marked configured before it finishes the launch's request: a hotel
     * status, a pending URL (pendingUrl before backUrl), or simply hiding the overlay.
     */
    private void applyConfigure(IndraConfigure model) {
        Configure configure = model.getResult().getConfigs();

        setupTabs();

        if (model.getResult().getAppConfigStatus() == AppConfigStatus.FORCE_UPDATE)
            ViewUtils.showForceUpdateDialog(model.getResult().getMessage(), model.getResult().getUpdateUrl(), this);
        else if (model.getResult().getAppConfigStatus() == AppConfigStatus.USER_BLOCKED) {
            ViewUtils.showUserBlockedDialog(model.getResult().getMessage(), this);
        } else {
            ViewUtils.saveConfigure(configure);

            ViewUtils.onConfigLoaded();

            isConfigured = true;

            if (!hasPendingIntentUrl && !hasPendingAppUrl) {
                if (!hasStatusCode)
                    openAppLayout.setVisibility(View.GONE);
                else
                    handleHotelStatus(statusCode);
            } else {
                if (pendingUrl != null && !pendingUrl.equals(""))
                    handleReturnUrl(pendingUrl);
                else if (backUrl != null && !backUrl.equals(""))
                    handleReturnUrl(backUrl);
            }
        }
    }

    /**
     * Waits for the config the same way the other handlers do. Once configured, it opens the
     * feedback screen with the airline names and EncryptedBrId copied from the notification.
     */
    private void handleFeedbackNotification() {
        openAppLayout.setVisibility(View.VISIBLE);

        if (!isConfigured) {
            if (ViewUtils.isNetworkAvailable(GlobalApplication.getAppContext())) {
                messageView.setText("در حال دریافت اطلاعات");
                refreshButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                configLiveData = configViewModel.fetchIndraConfigure();

            } else
                showError("");

        } else {

            openAppLayout.setVisibility(View.GONE);

            Intent i = new Intent(this, FeedbackActivity.class);
            i.putExtra("AirlineNameEn", getIntent().getStringExtra("AirlineNameEn"));
            i.putExtra("AirlineNameFa", getIntent().getStringExtra("AirlineNameFa"));
            i.putExtra("EncryptedBrId", getIntent().getStringExtra("EncryptedBrId"));
            i.putExtra("FromNotification", true);
            startActivity(i);
        }
    }

    /**
     * Before configuration it only starts the config fetch, and applyConfigure calls back here
     * through hasStatusCode. Once configured, it shows the hotel page and acts on the code: 402
     * and 202 load the order, 407 opens the voucher screen with the notification's details, and
     * any other code does nothing more. The code must be numeric, or Integer.valueOf throws
     * NumberFormatException.
     */
    private void handleHotelStatus(String statusCode) {
        openAppLayout.setVisibility(View.VISIBLE);

        if (!isConfigured) {
            if (ViewUtils.isNetworkAvailable(GlobalApplication.getAppContext())) {
                messageView.setText("در حال دریافت اطلاعات");
                refreshButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                configLiveData = configViewModel.fetchIndraConfigure();

            } else
                showError("");

        } else {

            viewPager.setCurrentItem(0);

            if (Integer.valueOf(statusCode) == 402) {
                loadHotelOrder(orderId);
            } else if (Integer.valueOf(statusCode) == 202) {

                loadHotelOrder(orderId);

            } else if (Integer.valueOf(statusCode) == 407) {

                openAppLayout.setVisibility(View.GONE);

                Intent i = new Intent(this, HotelVoucherAfterBankActivity.class);
                i.putExtra("StatusCode", statusCode);
                i.putExtra("orderId", orderId);
                i.putExtra("CancellationPenalty", cancellationPenalty);
                i.putExtra("Cancelable", cancelable);
                i.putExtra("isFromNotification", true);
                i.putExtra("isPendingCancelStatus", false);
                startActivity(i);

            }
        }
    }

    /**
     * The overlay is hidden whatever the outcome. A reply is handed to showHotelOrder even when
     * its body is null, and showHotelOrder then shows the error state.
     */
    private void loadHotelOrder(String orderNumber) {
        RetrofitApi.getInstance().createSecondaryService(CityApi.class).getHotelOrder(orderNumber).enqueue(new RetrofitCallback<HotelReservationResponse>() {
            @Override
            public void onResponse(Call<HotelReservationResponse> call, Response<HotelReservationResponse> response, String errorMessage) {
                openAppLayout.setVisibility(View.GONE);
                showHotelOrder(response.body());
            }

            @Override
            public void onFailure(Call<HotelReservationResponse> call, Throwable t, String errorMessage) {
                openAppLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds the hotel search (city, dates and order id) from the order. Code 402 reopens the
     * hotel list for that city; code 202 stores the hotel and its rooms in the session and opens
     * HotelFactorActivity.
     */
    private void showHotelOrder(HotelReservationResponse response) {
        if (response == null) {
            showError("");
            return;
        }

        if (response.isSuccess()) {

            CitySearchResponse.CityResult city = new CitySearchResponse.CityResult();
            city.setCategoryKey(response.getResult().getCategoryKey());
            city.setTitle(response.getResult().getTitle());
            city.setPlaceKey(response.getResult().getPlaceKey());
            HotelSearchParams.city = city;

            HotelSearchParams.checkIn = response.getResult().getCheckIn();

            HotelSearchParams.checkOut = response.getResult().getCheckOut();

            orderId = String.valueOf(response.getResult().getOrder().getId());
            SessionHelper.setOrderId(orderId);

            SelectedHotelInfo info = new SelectedHotelInfo();
            info.setOnlineReserve(true);
            info.setPlaceName(response.getResult().getHotelName());
            // With an address, the city is appended after a comma; without one, the null address
            // is stored as it is.
            if (response.getResult().getAddress() != null)
                info.setHotelAddress(response.getResult().getAddress() + "، " + response.getResult().getCity());
            else
                info.setHotelAddress(response.getResult().getAddress());
            info.setHotelStar(String.valueOf(response.getResult().getStar()));
            info.setImageLink(response.getResult().getImageUrl());

            info.setTotalPrice(response.getResult().getTotalPrice());

            ArrayList<SelectedRoom> selectedRooms = new ArrayList<>();
            // Each room of the order becomes a SelectedRoom holding its guest's name and phone,
            // its title, service, price and id. The rooms are attached to the hotel only for code
            // 202.
            for (int i = 0; i < response.getResult().getRooms().size(); i++) {
                SelectedRoom selectedRoom = new SelectedRoom();

                selectedRoom.setMasterName(response.getResult().getRooms().get(i).getGuest().getFirstName());
                selectedRoom.setMasterFamilyName(response.getResult().getRooms().get(i).getGuest().getLastName());
                selectedRoom.setRoomTitle(response.getResult().getRooms().get(i).getTitle());
                selectedRoom.setmRoomservice(String.valueOf(response.getResult().getRooms().get(i).getService()));
                selectedRoom.setMasterPhoneNumber(response.getResult().getRooms().get(i).getGuest().getPhoneNumber());
                selectedRoom.setRoomPrice(String.valueOf(response.getResult().getRooms().get(i).getPrice()));
                selectedRoom.setId(response.getResult().getRooms().get(i).getId());

                selectedRooms.add(selectedRoom);
            }

            // The branch follows the notification's status code held in the field, not anything in
            // the order reply.
            if (statusCode.equals("402")) {

                Intent i = new Intent(this, HotelListActivity.class);
                i.putExtra("categorykey", city.getCategoryKey());
                i.putExtra("placekey", city.getPlaceKey());
                startActivity(i);
            } else if (statusCode.equals("202")) {
                info.setSelectedRooms(selectedRooms);
                SessionHelper.setSelectedHotel(gson.toJson(info));
                SessionHelper.setOrderId(orderId);
                startActivity(new Intent(this, HotelFactorActivity.class));
            }
        }
    }

    /**
     * Before configuration it fetches and observes the config again; the refresh button also leads
     * here. Once configured, the URL is matched by substring. A return page (case-insensitive), or
     * an app-scheme flight link with a filter id, loads the alert. A flight status link or a plain
     * app-scheme flight link goes to handleOpenAppUrl. Otherwise a hotel notification opens the
     * hotel list. The first match wins.
     */
    public void handleReturnUrl(String url) {
        openAppLayout.setVisibility(View.VISIBLE);

        if (!isConfigured) {
            if (ViewUtils.isNetworkAvailable(GlobalApplication.getAppContext())) {
                messageView.setText("در حال دریافت اطلاعات");
                refreshButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                configLiveData = configViewModel.fetchIndraConfigure();
                observeConfig();

            } else
                showError("");

        } else {

            if (url != null && (url.toLowerCase().contains("AppReturnPage.aspx".toLowerCase()) || url.contains("iosapp://app?flightid=") && url.contains("filterid")))
                loadUserFilter(returnUrl);
            else if (url != null && (url.toLowerCase().contains("api/GetFlightStatusByID".toLowerCase()) || url.contains("iosapp://app?flightid="))) {
                handleOpenAppUrl(openAppUrl);
            } else if (notificationKind != null && !notificationKind.equals("") && notificationKind.equals("Hotel")) {
                viewPager.setCurrentItem(0);
                startActivity(new Intent(this, HotelListActivity.class));
            }
        }
    }

    /**
     * An empty or null message falls back to the no-network text. The refresh button becomes
     * visible and the spinner invisible.
     */
    private void showError(String message) {
        if (message != null && !message.isEmpty())
            messageView.setText(message);
        else
            messageView.setText(R.string.NonetMessage);

        refreshButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        openAppLayout.setVisibility(View.GONE);
    }

    /**
     * Needs a login; when logged out it hides the overlay and asks the user to sign in. A
     * successful reply keeps the alert in userFilter before moving on. An unsuccessful one toasts
     * the server's message, and an HTTP error or network failure shows the error state.
     */
    private void loadUserFilter(String filterId) {
        if (LoginUtils.isLoggedIn()) {
            RetrofitApi.getInstance().createService(BasketApi.class).getUserFilter("", filterId).enqueue(new RetrofitCallback<UserFilter>() {
                @Override
                public void onResponse(Call<UserFilter> call, Response<UserFilter> response, String errorMessage) {
                    if (response.isSuccessful() && response.body() != null) {
                        UserFilter _response = response.body();

                        if (!_response.getSuccessful()) {
                            openAppLayout.setVisibility(View.GONE);
                            Toast.makeText(GlobalApplication.getAppContext(), _response.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            userFilter = _response;
                            handleOpenAppUrl(openAppUrl);
                            openAppLayout.setVisibility(View.GONE);
                        }
                    } else
                        showError(errorMessage);
                }

                @Override
                public void onFailure(Call<UserFilter> call, Throwable t, String errorMessage) {
                    showError(errorMessage);
                }
            });
        } else {
            openAppLayout.setVisibility(View.GONE);
            Toast.makeText(GlobalApplication.getAppContext(), "وارد حساب کاربری خود شوید!", Toast.LENGTH_LONG).show();
        }
    }

    private void handleOpenAppUrl(String openAppUrl) {
    }

    /** The alert edit page, shown over the alert list; null before the list has opened. */
    private Fragment requestFragment;

    public void setRequestFragment(Fragment fragment) {
        requestFragment = fragment;
    }

    /**
     * Same as showFragment, for callers that use this name.
     */
    public void setFragment(Fragment fragment, int frame) {
        showFragment(fragment, frame);
    }

    /** Loads the flight alert list again (after one was removed). */
    public void callFilterRequest() {
        // Every attached alert list fragment is reloaded; with none attached, nothing happens.
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            if (fragment instanceof ir.jalvetix.nationalflight.fragment.AutoAlertFragment)
                ((ir.jalvetix.nationalflight.fragment.AutoAlertFragment) fragment).initialUserRequestFilter();
    }

    /** Opens the page that the intent's "openAppUrl" extra names (a found flight of an alert …). */
    public void getExternalData() {
        handleReturnUrl(getIntent().getStringExtra("openAppUrl"));
    }

    /** The older config call's result (null when it could not be had). */
    public void afterConfigureService(ir.jalvetix.nationalflight.model.Configure configure) {
        // getSuccessful returns a string parsed with Boolean.parseBoolean, so only "true", in any
        // letter case, counts as success.
        if (configure == null || !Boolean.parseBoolean(configure.getSuccessful()))
            showError(configure == null ? null : configure.getErrorMessage());
        else
            openAppLayout.setVisibility(View.GONE);
    }

    /** The older alert call's result (null when it could not be had), as loadUserFilter takes it. */
    public void afterGetFilterByIdService(UserFilter filter) {
        if (filter == null)
            showError(null);
        else if (!filter.getSuccessful()) {
            openAppLayout.setVisibility(View.GONE);
            Toast.makeText(GlobalApplication.getAppContext(), filter.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            userFilter = filter;
            handleOpenAppUrl(openAppUrl);
            openAppLayout.setVisibility(View.GONE);
        }
    }

    /** The flights an opened link names (null when they could not be had): the first one's details open. */
    public void afterGetFlightStatusByIDService(ArrayList<ir.jalvetix.nationalflight.model.AvailableFlight> flights) {
        // An empty list is treated like no reply. The first flight is stored in the session as
        // JSON before the detail screen opens.
        if (flights == null || flights.isEmpty()) {
            showError(null);
            return;
        }
        openAppLayout.setVisibility(View.GONE);
        SessionHelper.setSelectedFlight(new com.google.gson.Gson().toJson(flights.get(0)));
        startActivity(new Intent(this, DomesticFlightDetailActivity.class));
    }

    /**
     * setIntent makes every later getIntent read the new extras. An intent marked
     * InternationalFlightNoExist reruns the international search; any other goes through
     * initApplication as at launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        hasPendingIntentUrl = false;
        hasPendingAppUrl = false;

        setIntent(intent);

        if (intent.getBooleanExtra("InternationalFlightNoExist", false))
            internationalFlightFragment.search();
        else
            initApplication();
    }

    /**
     * Hides the loading dialog, ignoring any error in doing so, and shows the given error when
     * there is no reply. On success it updates the drawer and login button, clears the login flag
     * and pops every stacked fragment (three entries mean three pops), so the user lands back on
     * the tabs. On failure it shows the server's message, or a generic one.
     */
    public void onLogoutResult(BaseModel response, String error) {
        try {
            LoadingDialog.hideLoading();
        } catch (Exception e) {
        }

        if (response == null) {
            ViewUtils.showMessage(error, findViewById(R.id.root));
            return;
        }

        if (response.isSuccess()) {

            updateStepper();
            updateDrawerLayoutParams();
            LoginUtils.setLoggedIn(false);
            drawerAdapter.notifyDataSetChanged();

            if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                // the count shrinks while popping, so take it once
                int entryCount = getSupportFragmentManager().getBackStackEntryCount();
                for (int i = 0; i < entryCount; i++)
                    getSupportFragmentManager().popBackStackImmediate();
            }

            ViewUtils.showMessage(getString(R.string.logout_success), findViewById(R.id.root));
        } else {
            ViewUtils.showMessage(response.getError().getMessage() != null ? response.getError().getMessage() : getString(R.string.error_message_service), findViewById(R.id.root));
        }
    }

    /**
     * Describes a high-accuracy request every 10 seconds, and at most every 5; it is used only to
     * ask the settings client whether the device can meet it.
     */
    protected void createLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Needs coarse location permission and an enabled GPS provider; without either, nothing is
     * requested and no callback is made.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                requestCurrentLocation();
        }
    }

    /**
     * If the settings are already met, a one-shot network update starts. If they can be changed,
     * the system dialog opens and its answer reaches onActivityResult under resolutionRequestCode.
     * Any other failure is dropped, and the callback hears nothing.
     */
    private void requestLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        createLocationRequest();
        builder.addLocationRequest(locationRequest);

        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                   @Override
                   public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                       try {
                           LocationSettingsResponse response = task.getResult(ApiException.class);
                           // All location settings are satisfied. The client can initialize location requests here.
                           locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, locationListener);
                       } catch (ApiException exception) {
                           if (exception.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                               try {
                                   // Cast to a resolvable exception.
                                   ResolvableApiException resolvable = (ResolvableApiException) exception;
                                   // Show the dialog by calling startResolutionForResult(), and check the
                                   // result in onActivityResult().
                                   resolvable.startResolutionForResult(MainActivity.this, resolutionRequestCode);
                               } catch (IntentSender.SendIntentException e) {
                                   // Ignore the error.
                               } catch (ClassCastException e) {
                                   // Ignore, should be an impossible error.
                               }
                           }
                       }
                   }
               }

        );
    }

    /**
     * Only tells the user; the client is not reconnected here.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(this, "Connection Suspended!", Toast.LENGTH_SHORT).show();
    }

    /**
     * If Play services offers a resolution, its dialog is started; otherwise only the error code
     * is logged.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        Toast.makeText(this, "Connection FAILED!", Toast.LENGTH_SHORT).show();

        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("Current Location", "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    /**
     * Fragments call this to start the location settings check.
     */
    @Override
    public void checkLocationSettings() {
        requestLocationSettings();
    }

    /**
     * The controller whose refresh handleVoiceSearchResult calls before a voice search.
     */
    public void setSearchController(FlightSearchController searchController) {
        this.searchController = searchController;
    }

    /**
     * Where location results go; each call replaces any earlier callback.
     */
    public void setLocationCallback(LocationCallback callback) {
        this.locationCallback = callback;
    }

    /**
     * Stops updates at the first fix, which makes the network request one-shot, and then reports
     * the fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        locationManager.removeUpdates(locationListener);
        onLocationReceived(location);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.touch_hamburger:
                // The login button shows in the drawer only while logged out.
                if (LoginUtils.isLoggedIn())
                    loginButton.setVisibility(View.GONE);
                else
                    loginButton.setVisibility(View.VISIBLE);
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.searchBtn:
                // The button is disabled while the current page starts its search and enabled
                // again right after; onResume also re-enables it. The session's business type is
                // set first for the page: 0 hotel, 1 bus, 2 train, 3 international flight, 4
                // domestic flight.
                searchButton.setClickable(false);

                switch (viewPager.getCurrentItem()) {
                    case 0:
                        SearchSession.setBusinessType(BusinessType.DomesticHotel);
                        hotelFragment.search();
                        searchButton.setClickable(true);
                        break;
                    case 1:
                        SearchSession.setBusinessType(BusinessType.DomesticBus);
                        busFragment.search();
                        searchButton.setClickable(true);
                        break;
                    case 2:
                        SearchSession.setBusinessType(BusinessType.DomesticTrain);
                        trainFragment.search();
                        searchButton.setClickable(true);
                        break;
                    case 3:
                        SearchSession.setBusinessType(BusinessType.InternationalFlight);
                        internationalFlightFragment.search();
                        searchButton.setClickable(true);
                        break;
                    case 4:
                        SearchSession.setBusinessType(BusinessType.DomesticFlight);
                        domesticFlightFragment.search();
                        searchButton.setClickable(true);
                        break;
                }
                break;
            case R.id.login_or_signup:
                // Login needs a network; offline, the no-network snackbar shows instead.
                if (ViewUtils.isNetworkAvailable(GlobalApplication.getAppContext())) {
                    openLoginScreen();
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else
                    clearCurrentActivity();
                break;
            // Retries through handleReturnUrl with the intent's openAppUrl, which refetches the
            // config while the activity is unconfigured.
            case R.id.imgRefreshService:
                handleReturnUrl(getIntent().getStringExtra("openAppUrl"));
                break;
            case R.id.call_center:
                // Dials the first call center number in AppConfig.
                LoginUtils.callNumber(this, AppConfig.callCenterNumbers.get(0));
                break;
            case R.id.voice_search:
                bindOneWayIcons();
                break;
        }
    }

    /**
     * Names the file after the current time in milliseconds with a .csv ending, saves the body
     * under AppConfig.downloadPath and then opens it. An empty body or a failed call toasts the
     * error text. A save error is logged to Crashlytics and shows a snackbar, and the file is not
     * opened.
     */
    private void downloadTicketCsv() {
        final String name = String.valueOf(System.currentTimeMillis());

        Toast.makeText(GlobalApplication.getAppContext(), R.string.downloading_csv_files, Toast.LENGTH_LONG).show();

        RetrofitApi.getInstance().createService(ApiService.class).downloadTransactionsCsv().enqueue(new RetrofitCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response, String errorMessage) {
                if (response.body() == null)
                    Toast.makeText(GlobalApplication.getAppContext(), errorMessage, Toast.LENGTH_LONG).show();
                else {

                    try {
                        LoginUtils.saveFile(response.body(), AppConfig.downloadPath, name + ".csv");
                    } catch (Exception exception) {
                        Crashlytics.logException(exception);
                        Snackbar.make(findViewById(R.id.root), getString(R.string.download_ticket_failed), Snackbar.LENGTH_SHORT).show();
                        return;
                    }

                    ViewUtils.openCsvFile(MainActivity.this, name, 200);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t, String errorMessage) {
                Toast.makeText(GlobalApplication.getAppContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * With write-storage permission it downloads at once. Otherwise it asks, and
     * onRequestPermissionsResult downloads when permission is granted.
     */
    @Override
    public void requestTransactionsDownload() {
        if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            downloadTicketCsv();
        else
            PermissionUtils.requestPermission(this, PermissionId.STORAGE.getValue(), AppConfig.storagePermissions);
    }

    /**
     * On success the profile is copied into a UserEntity by converting it to JSON and back. It is
     * then stored in the database and used for the analytics user id and the saved profile. An
     * empty body or a failure is ignored.
     */
    private void fetchUserProfile() {

        RetrofitApi.getInstance().createService(ApiService.class).getUserProfile().enqueue(new RetrofitCallback<UserProfileResponse>(false) {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response, String errorMessage) {
                if (response.body() == null)
                    return;

                UserProfileResponse result = response.body();

                if (result.isSuccess()) {

                    UserEntity user = gson.fromJson(gson.toJson(result.getResult()), UserEntity.class);

                    AppDatabase.getInstance().getUserProfileDao().insert(user);
                    drawerAdapter.notifyDataSetChanged();

                    AnalyticsTracker.setUserId(user.getUserId());
                    LoginUtils.saveProfile(result);
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t, String errorMessage) {
            }
        });
    }

    /**
     * Only in debug mode, a stored error opens DebugActivity in a new task and is then cleared, so
     * it shows only once.
     */
    private void showDebugErrorIfAny() {
        if (!SessionHelper.isDebugMode())
            return;

        if (!TextUtils.isEmpty(SessionHelper.getDebugError())) {

            Intent intent = new Intent(this, DebugActivity.class);
            intent.putExtra("ErrorMessage", SessionHelper.getDebugError());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            SessionHelper.setDebugError(null);
        }
    }


    /**
     * Shows or hides the voice button and resets the search button's margins to match: 16 dp on
     * both sides without it, and a 76 dp right margin while it shows. The height and bottom margin
     * come from dimension resources.
     */
    @SuppressLint("RestrictedApi")
    private void updateStepperLayout(boolean isEnable) {
        if (isEnable) {
            voiceSearchButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.search_button_height));
            layoutParams.setMargins(ViewUtils.dpToPx(displayMetrics, 16), 0, ViewUtils.dpToPx(displayMetrics, 76), (int) getResources().getDimension(R.dimen.search_button_margin_bottom));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            searchButton.setLayoutParams(layoutParams);
        } else {
            voiceSearchButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.search_button_height));
            layoutParams.setMargins(ViewUtils.dpToPx(displayMetrics, 16), 0, ViewUtils.dpToPx(displayMetrics, 16), (int) getResources().getDimension(R.dimen.search_button_margin_bottom));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            searchButton.setLayoutParams(layoutParams);
        }
    }
}
