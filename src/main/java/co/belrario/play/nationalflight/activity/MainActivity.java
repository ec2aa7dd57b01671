/*
 * Runs the home screen: a five-tab pager of search forms (hotel, bus, train, international flight,
 * domestic flight) and a right-side drawer of account features. It also turns deep links,
 * push-notification extras, voice search and device location into searches. On create it builds
 * views, starts the remote config load, lays out drawer and pager, then routes the launch intent.
 * Notification work waits for the `configured` flag, which applyConfigure sets once the config
 * observer delivers. Location goes into SearchSession and then to the registered
 * FlightOriginCallback, and permission, activity and network results come back here and are
 * dispatched by request code.
 */
package co.belrario.play.nationalflight.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.belrario.play.analytics.AnalyticsTracker;
import co.belrario.play.appindexing.DeepLinkHandler;
import co.belrario.play.domesticbus.fragment.BusFragment;
import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.activity.BaseTicketActivity;
import co.belrario.play.global.activity.ChargeActivity;
import co.belrario.play.global.activity.DebugActivity;
import co.belrario.play.global.activity.FeedbackActivity;
import co.belrario.play.global.callback.LocationRequestCallback;
import co.belrario.play.global.callback.ResultCallback;
import co.belrario.play.global.config.AppConfigHolder;
import co.belrario.play.global.dialog.ChargeFailedDialog;
import co.belrario.play.global.dialog.ChargeSuccessDialog;
import co.belrario.play.global.dialog.LoadingDialog;
import co.belrario.play.global.dialog.LogoutDialog;
import co.belrario.play.global.dialog.VoiceSearchDialog;
import co.belrario.play.global.enums.AppConfigStatus;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.NotificationType;
import co.belrario.play.global.enums.PermissionId;
import co.belrario.play.global.enums.RequestCode;
import co.belrario.play.global.enums.SubBusinessType;
import co.belrario.play.global.fragment.FollowFlightFragment;
import co.belrario.play.global.fragment.MyTicketsFragment;
import co.belrario.play.global.fragment.RefundFragment;
import co.belrario.play.global.fragment.ReportFragment;
import co.belrario.play.global.model.Configure;
import co.belrario.play.global.model.DataWrapper;
import co.belrario.play.global.model.IndraConfigure;
import co.belrario.play.global.model.ResultCharge;
import co.belrario.play.global.model.UserProfileResponse;
import co.belrario.play.global.observer.LiveDataObserver;
import co.belrario.play.global.viewmodel.ConfigViewModel;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.account.model.response.CreditResponse;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.request.voice.VoiceSearchResult;
import co.belrario.play.helper.retrofit.response.BaseResponse;
import co.belrario.play.helper.retrofit.response.hotel.CityListResponse;
import co.belrario.play.helper.retrofit.response.hotel.HotelVoucherResponse;
import co.belrario.play.helper.retrofit.service.ApiService;
import co.belrario.play.helper.retrofit.service.HotelApiService;
import co.belrario.play.hotel.activity.HotelFactorActivity;
import co.belrario.play.hotel.activity.HotelListActivity;
import co.belrario.play.hotel.activity.HotelVoucherAfterBankActivity;
import co.belrario.play.hotel.fragment.HotelFragment;
import co.belrario.play.hotel.model.DomesticHotelSearchRequest;
import co.belrario.play.hotel.model.SelectedHotelInfo;
import co.belrario.play.hotel.model.SelectedRoom;
import co.belrario.play.internationalflight.fragment.InternationalFlightFragment;
import co.belrario.play.nationalflight.adapter.DrawerAdapter;
import co.belrario.play.nationalflight.adapter.MainPagerAdapter;
import co.belrario.play.nationalflight.fragment.AboutFragment;
import co.belrario.play.nationalflight.fragment.AggregationFragment;
import co.belrario.play.nationalflight.fragment.DomesticFlightFragment;
import co.belrario.play.nationalflight.listener.CsvDownloadCallback;
import co.belrario.play.nationalflight.listener.FlightFormController;
import co.belrario.play.nationalflight.listener.FlightOriginCallback;
import co.belrario.play.nationalflight.model.DomesticFlightSearchRequestModel;
import co.belrario.play.remoteconfig.FeatureFlags;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.room.entity.UserEntity;
import co.belrario.play.train.activity.TrainListActivity;
import co.belrario.play.train.activity.TrainPackageShowTicketActivity;
import co.belrario.play.train.fragment.TrainFragment;
import co.belrario.play.useraccountmanager.AuthenticatorActivity;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.BackgroundTasks;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.PermissionHelper;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;
import co.belrario.play.widget.RecyclerItemClickListener;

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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.wooplr.spotlight.SpotlightView;

import ir.jalvetix.R;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Implements its own click, location, permission, CSV-download and Play-services connection
 * callbacks, so many listeners registered in this class are this instance itself.
 */
public class MainActivity extends BaseActivity implements LocationListener, ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, LocationRequestCallback, CsvDownloadCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Last page of the pager; this activity reaches into its date views, radio buttons and
     * selectedDate directly, as handleVoiceSearchResult does.
     */
    public DomesticFlightFragment domesticFlightFragment;
    /**
     * Holds the five tab fragments in insertion order, so getCount() - 1 is the domestic flight
     * tab and index 0 the hotel tab; tab selection, search dispatch and page hooks all compute
     * indexes from this order.
     */
    public MainPagerAdapter pagerAdapter;

    /**
     * Tutorial overlays set from outside; each may be null and is dismissed on back press only
     * while visible.
     */
    public SpotlightView spotlightHamburger;
    public SpotlightView spotlightDrawer;
    public SpotlightView spotlightBack;
    public LocationManager locationManager;

    private InternationalFlightFragment internationalFlightFragment;
    private TrainFragment trainFragment;
    private HotelFragment hotelFragment;
    private BusFragment busFragment;

    /**
     * Drawer row icons, handed to DrawerAdapter together with drawerTitles, which are read from a
     * string-array resource in initViews.
     */
    private final int[] drawerIcons = {
            R.drawable.ic_ticket_24dp,
            R.drawable.ic_person_black,
            R.drawable.ic_ticket_24dp,
            R.drawable.ic_air_traffic_control_tower,
            R.drawable.ic_passenger_list_black_24dp,
            R.drawable.ic_charge,
            R.drawable.icon_transactions,
            R.drawable.refund,
            R.drawable.ic_gavel_black_24dp,
            R.drawable.ic_error_black_24dp,
            R.drawable.logout
    };
    /**
     * Always this activity; given to ReportFragment so its CSV request comes back to
     * onCsvDownloadRequested.
     */
    private CsvDownloadCallback mainCallback;
    /**
     * The config stream most recently requested from configViewModel; observeConfig attaches to
     * whatever this holds at the time it is called.
     */
    private LiveData<DataWrapper<IndraConfigure>> configLiveData;
    private ConfigViewModel configViewModel;
    private ArrayList<String> drawerTitles;
    /**
     * Set from outside through setFlightController and refreshed after a voice search has filled
     * the domestic flight form.
     */
    private FlightFormController flightController;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private FloatingActionButton voiceSearchButton;

    public ViewPager viewPager;
    private MaterialButton searchButton;

    private ProgressBar progressBar;
    private ImageView refreshImage;
    private ImageView hamburgerImage;
    private ImageView firstToolbarImage;
    private ImageView secondToolbarImage;
    private RelativeLayout openAppLayout;
    private Button loginButton;
    private Button callCenterButton;
    private RecyclerView drawerList;
    private TabLayout tabLayout;
    private DrawerAdapter drawerAdapter;
    private TextView descriptionText;
    /**
     * Stays null until handleNotificationIntent parses notificationKind, so a non-null value marks
     * the notification as already handled for the config observer.
     */
    private NotificationType notificationType;
    /**
     * Hotel notification extras are kept in fields so handleHotelStatus and handleHotelOrder can
     * use them later, after the config load finishes.
     */
    private String statusCode;
    private String orderId;
    private String cancellationPenalty;
    private boolean orderCancelable;
    /**
     * Raw value of the __kind extra; null or empty means the launch carried no notification.
     */
    private String notificationKind;

    /**
     * True once applyConfigure accepted a config or the intent carried isConfigured; while false,
     * notification, feedback and hotel handling reload config instead of acting.
     */
    private boolean configured = false;
    /**
     * Set when a hotel notification arrives, so applyConfigure resumes handleHotelStatus after the
     * config load instead of only hiding the overlay.
     */
    private boolean hotelStatusPending = false;
    private final Gson gson = new Gson();
    /**
     * Play-services client used to learn when location services connect; onConnected then may ask
     * for the last known location.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Built by createLocationRequest and used only for the device settings check; live updates
     * come from LocationManager.
     */
    private LocationRequest locationRequest;

    /**
     * Always this activity; the same listener is registered with and removed from LocationManager.
     */
    private LocationListener locationListener;

    /**
     * Receives origin codes: the code derived from a location, an empty string when location
     * permission is denied, and null when the settings dialog is cancelled.
     */
    private FlightOriginCallback flightPresenter;
    /**
     * Request code for the location-settings resolution dialog, matched in onActivityResult.
     */
    private int checkSettingsRequestCode = 1367;
    /**
     * Filled in initViews and used for every dp-to-pixel conversion in this class.
     */
    private final DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Index of the last drawer row tapped; the storage permission result reads it.
     */
    private int selectedDrawerPosition = 0;
    /**
     * Tickets fragment most recently shown, set by showFragment and by the drawer's ticket rows.
     */
    private Fragment currentFragment;
    /**
     * Global config holder cached in initViews; showBanner reads the info and update messages from
     * it.
     */
    private AppConfigHolder configHolder;

    /**
     * Order matters: views must exist before listeners and layout, and the view model must exist
     * before initViews, whose bindStepperViews may call ensureConfigLoaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViews();
        // Runs before initViews reads the isConfigured extra, so configured is still false here
        // and the config load starts on every create.
        initConfigViewModel();
        setClickListeners();
        initViews();
        // Connecting the Play-services client leads to onConnected, which fetches the last
        // location when permission and GPS are both available.
        setupLocationApi();
        checkDebugError();

        GlobalApplication.sendScreen("HomePage");
        AnalyticsHelper.logEvent("HomePage", null);

        loadToolbarImages();
    }

    /**
     * Both image URLs come from remote feature flags read at create time.
     */
    private void loadToolbarImages() {
        ViewUtils.loadImage(FeatureFlags.getInstance().getString("first_home_page_toolbar_image"), firstToolbarImage);
        ViewUtils.loadImage(FeatureFlags.getInstance().getString("second_home_page_toolbar_image"), secondToolbarImage);
    }

    /**
     * Entry point for voice search: opens the dialog at once when RECORD_AUDIO is held, otherwise
     * asks for it; a grant arrives in onRequestPermissionsResult under MICROPHONE and opens the
     * dialog there.
     */
    public void showOneWayStepper() {
        if (PermissionHelper.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            showVoiceSearchDialog();
        } else {
            PermissionHelper.requestMicrophone(this, PermissionId.MICROPHONE.getValue(), AppConstants.MICROPHONE_PERMISSION_RATIONALE);
        }
    }

    private void showVoiceSearchDialog() {
        // The dialog is created for domestic flights and hands its recognized search to onResult,
        // which forwards it here.
        new VoiceSearchDialog(this, this, BusinessType.DomesticFlight) {
            @Override
            public void onResult(VoiceSearchResult result) {
                MainActivity.this.handleVoiceSearchResult(result);
            }
        }.show();
    }

    /**
     * Only DomesticFlight results act; any other business type matches no case and nothing
     * changes.
     */
    private void handleVoiceSearchResult(VoiceSearchResult result) {
        // getBusinessType() is taken as one-based: a value of 1 picks the first BusinessType
        // constant. Zero, a negative value or one above the constant count throws
        // ArrayIndexOutOfBoundsException.
        switch (BusinessType.values()[result.getData().getBusinessType() - 1]) {
            case DomesticFlight:
                // The form's shown date and selectedDate are cleared first, before the new request
                // values are written to the session.
                domesticFlightFragment.selectedDateText.setText("");
                domesticFlightFragment.selectedDate = null;
                DomesticFlightSearchRequestModel model = SearchSession.getDomesticFlightSearchRequest();
                // An empty return date means one way: the model and both radio buttons switch to
                // one way. Any return date turns on two way and stores that date.
                if (TextUtils.isEmpty(result.getData().getReturnDate())) {
                    model.setTwoWay(false);
                    model.setReturnDate("");
                    domesticFlightFragment.oneWayRadioButton.setChecked(true);
                    domesticFlightFragment.twoWayRadioButton.setChecked(false);
                } else {
                    model.setTwoWay(true);
                    model.setReturnDate(result.getData().getReturnDate());
                    domesticFlightFragment.oneWayRadioButton.setChecked(false);
                    domesticFlightFragment.twoWayRadioButton.setChecked(true);
                }
                if (TextUtils.isEmpty(result.getData().getDepartureDate())) {
                    model.setDepartureDate("");
                } else {
                    model.setDepartureDate(result.getData().getDepartureDate());
                }
                // The edited model is written back to SearchSession before origin, destination and
                // the search itself are handled.
                SearchSession.setDomesticFlightSearchRequest(model);
                if (result.getData().getOrigin() != null && result.getData().getOrigin() != null) {
                    // The name shown for the place is the first entry of getDisplayName(); an
                    // empty list there throws IndexOutOfBoundsException.
                    result.getData().getOrigin().setName(result.getData().getOrigin().getDisplayName().get(0).getValue());
                    SearchSession.setOrigin(result.getData().getOrigin());
                }
                if (result.getData().getDestination() != null && result.getData().getDestination() != null) {
                    result.getData().getDestination().setName(result.getData().getDestination().getDisplayName().get(0).getValue());
                    SearchSession.setDestination(result.getData().getDestination());
                }
                GlobalApplication.sendEventRaw("Feature",
                        "VoiceRecognition",
                        "DomesticFightSearch", 0L);
                // flightController must have been set through setFlightController before a voice
                // result arrives, and refresh runs before the search starts.
                flightController.refresh();
                domesticFlightFragment.search();
                break;
        }
    }

    /**
     * Every view later used through a field is looked up here, so this must run right after
     * setContentView and before any method touching these fields.
     */
    private void findViews() {
        hamburgerImage = findViewById(R.id.touch_hamburger);
        loginButton = findViewById(R.id.login_or_signup);
        callCenterButton = findViewById(R.id.call_center);
        refreshImage = findViewById(R.id.imgRefreshService);
        descriptionText = findViewById(R.id.tvDescription);
        progressBar = findViewById(R.id.progress);
        openAppLayout = findViewById(R.id.relativeOpenAppFromLink);
        searchButton = findViewById(R.id.searchBtn);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerList = findViewById(R.id.RecyclerView_drawer);
        voiceSearchButton = findViewById(R.id.voice_search);
        firstToolbarImage = findViewById(R.id.first_toolbar_image);
        secondToolbarImage = findViewById(R.id.second_toolbar_image);
    }

    /**
     * All six views share onClick, which dispatches on the view id.
     */
    private void setClickListeners() {
        this.searchButton.setOnClickListener(this);
        this.refreshImage.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.callCenterButton.setOnClickListener(this);
        this.hamburgerImage.setOnClickListener(this);
        this.voiceSearchButton.setOnClickListener(this);
    }

    /**
     * Must run after findViews; displayMetrics is filled here before updateStepper sizes
     * drawerList from it.
     */
    private void initViews() {
        this.configHolder = AppConfigHolder.getInstance();
        this.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        this.drawerTitles = new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.navigation_drawer_list)));
        this.locationListener = this;

        this.mainCallback = this;
        // An isConfigured extra marks config as already loaded, so ensureConfigLoaded later goes
        // straight to handleNotificationIntent.
        if (this.getIntent().getBooleanExtra("isConfigured", false))
            this.configured = true;

        // Drawer first, then pager, then drawer sizing by login state, then intent routing;
        // bindStepperViews needs pagerAdapter for its tab indexes.
        this.updateStepper();
        this.setupViewPager();
        this.clearCurrentActivity();
        this.bindStepperViews();

        // Any exception while building the banner is swallowed, so the screen opens without a
        // banner.
        try {
            this.showBanner();
        } catch (Exception e) {
        }
    }

    /**
     * Both callback casts are to interfaces this class implements; the client is only built here
     * and is connected by showTwoWayStepper.
     */
    private void setupLocationApi() {
        this.googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .build();
        showTwoWayStepper();
    }

    protected void showTwoWayStepper() {
        // With location switched off app-wide the client is built but never connected, so
        // onConnected never runs.
        if (!AppConstants.LOCATION_ENABLED)
            return;
        if (this.googleApiClient != null) {
            this.googleApiClient.connect();
        }
    }

    /**
     * The permission is checked by the caller, onConnected, before this runs.
     */
    @SuppressLint("MissingPermission")
    private void requestLastLocation() {
        // Reads the fused provider's cached location; a null result, when none is cached, is
        // ignored and no origin is reported.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this,
                new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            MainActivity.this.handleLocation(location);
                        }
                    }
                });
    }

    /**
     * Shared by the last-location and live-update paths: the location goes into SearchSession
     * first, getOriginCode then derives an origin from the session, and the code is reported only
     * when a presenter is registered.
     */
    private void handleLocation(Location location) {
        SearchSession.setLocation(location);
        String originCode = ViewUtils.getOriginCode();
        if (MainActivity.this.flightPresenter != null) {
            MainActivity.this.flightPresenter.onOriginFound(originCode);
        }
    }

    /**
     * Disconnects the client only when it is connected, and cancels all BackgroundTasks work
     * whenever the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        }
        BackgroundTasks.cancelAll();
    }

    /**
     * Removes LocationManager updates in case a one-shot request never received a fix.
     */
    @Override
    protected void onDestroy() {
        if (locationManager != null && locationListener != null)
            locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    /**
     * Dispatches LOCATION, STORAGE and MICROPHONE grants to the action that asked for them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The request code is used as an index into PermissionId.values(), but requests are sent
        // with PermissionId.getValue(). Each getValue() must therefore equal its constant's
        // ordinal, or the result goes to the wrong branch or throws.
        // A fragment's request carries the fragment's index above the low 16 bits; super has
        // already handed its answer to the fragment.
        if (requestCode >> 16 != 0)
            return;
        switch (PermissionId.values()[requestCode]) {
            case LOCATION:
                // A grant starts the settings check and a single update; a denial reports an empty
                // origin code and shows the denial message.
                if (PermissionHelper.isGranted(grantResults)) {
                    requestLocationUpdates();
                } else {
                    flightPresenter.onOriginFound("");
                    PermissionHelper.showPermissionDeniedMessage(findViewById(R.id.root), this);
                }
                break;

            case STORAGE:
                if (PermissionHelper.isGranted(grantResults)) {
                    // When the last drawer tap was row 3 the grant starts no download.
                    if (selectedDrawerPosition == 3)
                        return;
                    downloadCsvFile();
                } else {
                    PermissionHelper.showPermissionDeniedMessage(findViewById(R.id.root), this);
                }
                break;
            case MICROPHONE:
                if (PermissionHelper.isGranted(grantResults)) {
                    showVoiceSearchDialog();
                } else {
                    PermissionHelper.showPermissionDeniedMessage(findViewById(R.id.root), this);
                }
                break;
        }
    }

    /**
     * The info message takes priority over an update notice; when neither applies, the banner
     * keeps the visibility set in the layout file.
     */
    private void showBanner() {
        RelativeLayout layout = findViewById(R.id.banner_layout);
        TextView textView = findViewById(R.id.caption);
        TextView action = findViewById(R.id.action);
        ImageView icon = findViewById(R.id.icon);
        if (configHolder.getConfigure().hasInfoMessage() && !TextUtils.isEmpty(configHolder.getConfigure().getInfoMessage())) {
            textView.setText(configHolder.getConfigure().getInfoMessage());
            icon.setImageResource(R.drawable.ic_info_icon);
            layout.setVisibility(View.VISIBLE);
            action.setVisibility(View.GONE);
        } else if (this.configHolder.getUpdateInfo().isUpdateAvailable()) {
            action.setText(MainActivity.this.getString(R.string.update));
            icon.setImageResource(R.drawable.ic_download_icon);
            layout.setVisibility(View.VISIBLE);
            action.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(this.configHolder.getUpdateInfo().getMessage()))
                textView.setText(MainActivity.this.configHolder.getUpdateInfo().getMessage());
            else
                textView.setText(getString(R.string.default_update_application_text));
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.travelapp.example/app"));
                    MainActivity.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * The tab index counts back from the last page: with five pages tabOrder is 4, so
     * DomesticFlight is 4, InternationalFlight 3, DomesticTrain 2, DomesticBus 1 and both hotel
     * types 0. businessType must equal a constant name, or valueOf throws
     * IllegalArgumentException; null throws NullPointerException.
     */
    private void selectTabByBusiness(String businessType){
        int tabOrder = pagerAdapter.getCount() - 1;
        switch (BusinessType.valueOf(businessType)){
            case DomesticFlight:
                viewPager.setCurrentItem(tabOrder);
                break;
            case InternationalFlight:
                viewPager.setCurrentItem(tabOrder - 1);
                break;
            case DomesticTrain:
                viewPager.setCurrentItem(tabOrder - 2);
                break;
            case DomesticBus:
                viewPager.setCurrentItem(tabOrder - 3);
                break;
            case DomesticHotel:
                viewPager.setCurrentItem(tabOrder - 4);
                break;
            case InternationalHotel:
                // International hotels share the hotel tab and switch its form to international
                // mode.
                viewPager.setCurrentItem(tabOrder - 4);
                hotelFragment.showInternationalHotel();
                break;
        }
    }

    /**
     * Routes the current intent: a qualifying deep link opens a search result screen, a
     * notification kind starts config-gated notification handling, and anything else does nothing.
     * onNewIntent runs it again for each new intent.
     */
    public void bindStepperViews() {

        // A link qualifies only with exactly two path segments whose last contains a hyphen, such
        // as /train/a-b; the first segment then picks flights, train or international, and any
        // other first segment falls through to the notification check.
        if (this.getIntent().getData() != null && this.getIntent().getData().getPath() != null
                && this.getIntent().getData().getPathSegments().size() == 2
                && this.getIntent().getData().getLastPathSegment() != null
                && this.getIntent().getData().getLastPathSegment().contains("-")) {

            if (this.getIntent().getData().getPathSegments().get(0).equals("flights")) {

                // Config loading starts here, but the result screen opens without waiting for it.
                this.ensureConfigLoaded();
                // The search is parsed from this activity's intent and stored in SearchSession,
                // with the business type, before FlightListActivity opens.
                SearchSession.setDomesticFlightSearchRequest(DeepLinkHandler.parseFlightSearch(this));
                SearchSession.setBusinessType(BusinessType.DomesticFlight);
                GlobalApplication.sendEventRaw("Feature",
                        "ComeFromUrl",
                        String.format(Locale.ENGLISH, "%s %s", "DomesticFlight",
                                this.getIntent().getData().getLastPathSegment()), 0L);

                // show flight.
                this.viewPager.setCurrentItem(this.pagerAdapter.getCount() - 1);
                Intent intent = new Intent(this, FlightListActivity.class);
                this.startActivity(intent);

                return;
            } else if (this.getIntent().getData().getPathSegments().get(0).equals("train")) {

                this.ensureConfigLoaded();
                // Same as the flight branch, but for trains; the pager moves to index getCount() -
                // 3, the train tab, before TrainListActivity opens.
                SearchSession.setTrainSearchRequest(DeepLinkHandler.parseTrainSearch(this));

                SearchSession.setBusinessType(BusinessType.DomesticTrain);
                GlobalApplication.sendEventRaw("Feature",
                        "ComeFromUrl",
                        String.format(Locale.ENGLISH, "%s %s", "DomesticTrain",
                                this.getIntent().getData().getLastPathSegment()), 0L);

                // show train.
                this.viewPager.setCurrentItem(this.pagerAdapter.getCount() - 1 - 2);
                Intent intent = new Intent(this, TrainListActivity.class);
                this.startActivity(intent);

                return;
            } else if (this.getIntent().getData().getPathSegments().get(0).equals("international")) {

                this.ensureConfigLoaded();
                // getCount() - 1 - 1 is the international flight tab; DeepLinkHandler then handles
                // the rest of the link.
                viewPager.setCurrentItem(this.pagerAdapter.getCount() - 1 - 1);

                DeepLinkHandler.handleInternationalFlight(this);

                return;
            }
        }

        // The kind is kept in a field because the config observer checks it again after the
        // asynchronous load.
        this.notificationKind = this.getIntent().getStringExtra("__kind");
        if (this.notificationKind != null && !TextUtils.isEmpty(this.notificationKind)){
            ensureConfigLoaded();
            return;
        }

    }

    /**
     * Acts on a notification once config is loaded. notificationType is set first, which marks the
     * notification as handled for observeConfig. Kind names must match NotificationType constants,
     * or valueOf throws IllegalArgumentException.
     */
    private void handleNotificationIntent() {

        // return if no notification kind was received
        if (TextUtils.isEmpty(this.notificationKind))
            return;

        this.notificationType = NotificationType.valueOf(this.notificationKind);

        switch (this.notificationType){

            case BusinessPromotion:
                // The target tab comes from the __businessType extra, given as a BusinessType
                // name.
                selectTabByBusiness(this.getIntent().getStringExtra("__businessType"));
                break;

            case Hotel:
                this.statusCode = this.getIntent().getStringExtra("StatusCode");
                this.orderId = this.getIntent().getStringExtra("OrderId");
                this.cancellationPenalty = this.getIntent().getStringExtra("CancellationPenalty");
                this.orderCancelable = this.getIntent().getBooleanExtra("Cancelable", false);
                // Only a non-empty StatusCode starts hotel handling; without one the notification
                // changes nothing.
                if (this.statusCode != null && !this.statusCode.equals("")) {
                    this.hotelStatusPending = true;
                    this.handleHotelStatus(this.statusCode);
                }
                break;

            case Vote:
                this.handleFeedbackNotification();
                break;

            case Campaign:
                // A Campaign intent without __promotionAction throws NullPointerException here;
                // otherwise only the select-tab action moves the pager.
                if (this.getIntent().getStringExtra("__promotionAction").equals(AppConstants.PROMOTION_ACTION_SELECT_TAB))
                    selectTabByBusiness(this.getIntent().getStringExtra("__businessType"));
                break;

            case OrderFinalized:
                // Train packages get their own ticket screen. Every other order picks a ticket
                // activity from the businessType extra, and a null factory result opens nothing.
                if (!TextUtils.isEmpty(this.getIntent().getStringExtra("sub_business_type_key"))
                        && SubBusinessType.TrainPackage.name().equals(this.getIntent().getStringExtra("sub_business_type_key"))) {
                    Intent intent = new Intent(this, TrainPackageShowTicketActivity.class);
                    intent.putExtras(this.buildTrainOrderBundle());
                    this.startActivityForResult(intent, RequestCode.OpenTicketList.getValue());
                } else {
                    // The factory returns an instance whose class is then used to build the
                    // intent.
                    BaseTicketActivity ticketActivity = BaseTicketActivity.Factory.forBusinessType(BusinessType.valueOf(this.getIntent().getStringExtra("businessType")));
                    if (ticketActivity != null) {
                        Intent intent = new Intent(this, ticketActivity.getClass());
                        intent.putExtras(this.buildOrderBundle());
                        this.startActivityForResult(intent, RequestCode.OpenTicketList.getValue());
                    }
                }
                break;

        }

    }

    /**
     * Copies the order extras from the launch intent; orderFromNotification defaults to false when
     * absent.
     */
    private Bundle buildOrderBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("businessType", this.getIntent().getStringExtra("businessType"));
        bundle.putString("orderId", this.getIntent().getStringExtra("orderId"));
        bundle.putBoolean("orderFromNotification", this.getIntent().getBooleanExtra("orderFromNotification", false));
        return bundle;
    }

    /**
     * Same as buildOrderBundle, plus the sub-business type key.
     */
    private Bundle buildTrainOrderBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("businessType", this.getIntent().getStringExtra("businessType"));
        bundle.putString("sub_business_type_key", this.getIntent().getStringExtra("sub_business_type_key"));
        bundle.putString("orderId", this.getIntent().getStringExtra("orderId"));
        bundle.putBoolean("orderFromNotification", this.getIntent().getBooleanExtra("orderFromNotification", false));
        return bundle;
    }

    /**
     * Gate for notification work. Without config it shows the loading caption and spinner and asks
     * the view model again, or shows the no-network error when offline. With config it handles the
     * notification at once.
     */
    private void ensureConfigLoaded() {
        if (!this.configured) {
            if (ViewUtils.isNetworkAvailable(this)) {
                this.openAppLayout.setVisibility(View.VISIBLE);
                descriptionText.setText("در حال دریافت اطلاعات");
                refreshImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                this.configLiveData = this.configViewModel.loadIndraConfigure();
            } else {
                this.showError("");
            }
        } else {
            this.handleNotificationIntent();
        }
    }

    /**
     * Pages are added hotel, bus, train, international flight, domestic flight, giving indexes 0
     * to 4; tab selection, search dispatch and page hooks all depend on this order.
     */
    private void setupViewPager() {
        this.pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        this.tabLayout.setupWithViewPager(viewPager);

        this.hotelFragment = new HotelFragment();
        this.pagerAdapter.addFragment(this.hotelFragment, getString(R.string.hotel));

        this.busFragment = new BusFragment();
        this.pagerAdapter.addFragment(this.busFragment, getString(R.string.bus));

        this.trainFragment = new TrainFragment();
        this.pagerAdapter.addFragment(this.trainFragment, getString(R.string.domestic_train));

        this.internationalFlightFragment = new InternationalFlightFragment();
        this.pagerAdapter.addFragment(this.internationalFlightFragment, getString(R.string.international_flight));

        this.domesticFlightFragment = new DomesticFlightFragment();
        this.domesticFlightFragment.setListener(this);
        this.pagerAdapter.addFragment(this.domesticFlightFragment, getString(R.string.domestic_flight));

        this.viewPager.setAdapter(this.pagerAdapter);
        // An offscreen limit equal to the page count keeps every page's fragment and views alive
        // when not shown.
        this.viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The last page is domestic flight and count - 3 (index 2) is train; only these
                // two get a page-selected hook. Every selection re-evaluates the voice button.
                if (position == pagerAdapter.getCount() - 1)
                    domesticFlightFragment.onPageSelected();
                else if (position == pagerAdapter.getCount() - 3)
                    trainFragment.onPageSelected();
                updateSearchButtonVisibility(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // notificationType is set only by handleNotificationIntent, which has not run during
        // onCreate, so on create the choice is between the saved hotel-default preference and the
        // domestic flight tab.
        if (this.notificationType != null && this.notificationType == NotificationType.BusinessPromotion){
            selectTabByBusiness(this.getIntent().getStringExtra("__businessType"));
        } else if(PrefsHelper.isHotelTabDefault()){
            // Hotel tab default: page 0, with the voice button hidden.
            viewPager.setCurrentItem(0);
            updateSearchButtonLayout(false);
        } else {
            viewPager.setCurrentItem(this.pagerAdapter.getCount() - 1);
            updateSearchButtonVisibility(this.pagerAdapter.getCount() - 1);
        }
    }

    /**
     * The voice button shows only on the domestic flight tab, and never when the config lists
     * VoiceRecognition among disabled features; with no config loaded yet, only the tab decides.
     */
    private void updateSearchButtonVisibility(int position) {
        if(AppConfigHolder.getInstance().getConfigure() != null && AppConfigHolder.getInstance().getConfigure().getDisabledFeatures().contains("VoiceRecognition")){
            updateSearchButtonLayout(false);
        } else {
            if(position == pagerAdapter.getCount() -1){
                updateSearchButtonLayout(true);
            } else{
                updateSearchButtonLayout(false);
            }
        }
    }

    /**
     * Back order: hide tutorials, unlock the drawer, then close an open drawer, pop one fragment,
     * or leave the screen.
     */
    @Override
    public void onBackPressed() {

        dismissSpotlights();

        // Unlocking first undoes the LOCKED_CLOSED state that showFragment set for a drawer page.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (drawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT))
                drawerLayout.closeDrawer(Gravity.START | Gravity.LEFT);
            else
                super.onBackPressed();
        } else if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            // setStatusBarColor exists only from API 21, so older devices skip the color reset.
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.parseColor("#FF7D00"));
            }
            getSupportFragmentManager().popBackStackImmediate();
        }

        if (this.spotlightBack != null)
            this.spotlightBack.setVisibility(View.GONE);

    }

    private void dismissSpotlights() {
        if(this.spotlightHamburger != null && this.spotlightHamburger.getVisibility() == View.VISIBLE)
            ViewUtils.dismissSpotlight(this.spotlightHamburger);
        if(this.spotlightDrawer != null && this.spotlightDrawer.getVisibility() == View.VISIBLE)
            ViewUtils.dismissSpotlight(this.spotlightDrawer);
        if(this.spotlightBack != null && this.spotlightBack.getVisibility() == View.VISIBLE)
            ViewUtils.dismissSpotlight(this.spotlightBack);
    }

    /**
     * Refreshes session data, login-dependent state and any pending search each time the screen
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Re-enables the search button, which onClick disables while dispatching a search.
        this.searchButton.setClickable(true);

        // When both check-in and check-out constants are set and a hotel request exists, the
        // request is rebuilt with those dates and the old place; the earlier request's other
        // fields are dropped.
        if (!TextUtils.isEmpty(AppConstants.HOTEL_CHECK_IN)
                && !TextUtils.isEmpty(AppConstants.HOTEL_CHECK_OUT)
                && SearchSession.getDomesticHotelSearchRequest() != null) {

            DomesticHotelSearchRequest request = new DomesticHotelSearchRequest();
            request.setCheckIn(AppConstants.HOTEL_CHECK_IN);
            request.setCheckout(AppConstants.HOTEL_CHECK_OUT);
            request.setPlace(SearchSession.getDomesticHotelSearchRequest().getPlace());
            SearchSession.setDomesticHotelSearchRequest(request);

        }

        ViewUtils.updateStatusBar(this);

        // Logged-in users get a fresh profile on every resume.
        if (FileUtils.isLoggedIn())
            fetchUserProfile();

        // The drawer stays locked while a drawer page is on the back stack.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // An intent carrying a RequestCode value under request_available_key triggers one search
        // on the matching tab's fragment; zero means no request. The extra is removed first so
        // later resumes do not repeat the search.
        if (this.getIntent().getExtras() != null && this.getIntent().getExtras().getInt("request_available_key", 0) != 0) {
            int requestCode = this.getIntent().getExtras().getInt("request_available_key", 0);
            this.getIntent().removeExtra("request_available_key");
            if (requestCode == RequestCode.GetDomesticFlightAvailable.getValue())
                domesticFlightFragment.search();
            else if (requestCode == RequestCode.GetDomesticTrainAvailable.getValue())
                trainFragment.search();
            else if (requestCode == RequestCode.GetDomesticBusAvailable.getValue())
                busFragment.search();
            else if (requestCode == RequestCode.GetInternationalFlightAvailable.getValue())
                internationalFlightFragment.search();
            else if (requestCode == RequestCode.GetInternationalHotelAvailable.getValue()) {
                // Switches the hotel tab to international mode before searching.
                hotelFragment.showInternationalHotel();
                hotelFragment.search();
            }

        }

    }

    /**
     * Fragments opened from the drawer go in with the drawer locked closed until a back press
     * unlocks it; only MyTicketsFragment instances are recorded as currentFragment.
     */
    public void showFragment(Fragment fragment, int toReplace) {
        if (fragment instanceof MyTicketsFragment) {
            currentFragment = fragment;
        }
        ViewUtils.addFragment(this, fragment, toReplace);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Shows the drawer's login button, as needed after logout.
     */
    public void bindOneWayStepperViews() {
        this.loginButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a long no-network snackbar whose action opens the Wi-Fi settings screen.
     */
    public void initApplication() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.root),
                getString(R.string.NonetMessage), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    }
                });

        snackbar.setActionTextColor(getResources().getColor(R.color.primary));
        snackbar.show();
    }

    /**
     * Builds the drawer: list width, adapter, toggle and row-click routing. Runs once from
     * initViews, after displayMetrics is filled.
     */
    public void updateStepper() {

        ViewGroup.LayoutParams lp = drawerList.getLayoutParams();
        // The list is the screen width minus 104dp in pixels; e.g. 1080 px wide at density 3 gives
        // 1080 - (int)(312 + 0.5) = 768 px.
        lp.width = displayMetrics.widthPixels - (int) ((104 * displayMetrics.density) + 0.5);
        drawerList.setHasFixedSize(true);
        drawerAdapter = new DrawerAdapter(drawerTitles, drawerIcons, displayMetrics);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setLayoutManager(new LinearLayoutManager(this));

        // No toolbar is passed; the toggle serves here as the drawer listener.
        drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout,
                null,
                R.string.app_name,
                R.string.app_name) {


            @Override
            public void onDrawerOpened(View toolbar) {
                super.onDrawerOpened(toolbar);
                // Each opening redraws the rows, re-sizes the drawer for login state and reloads
                // the credit.
                MainActivity.this.drawerAdapter.notifyDataSetChanged();
                MainActivity.this.clearCurrentActivity();
                refreshAccountInfo();
            }

            @Override
            public void onDrawerClosed(View toolbar) {
                super.onDrawerClosed(toolbar);
                if (spotlightDrawer != null)
                    spotlightDrawer.setVisibility(View.GONE);
            }


        };
        drawerToggle.syncState();
        drawerLayout.addDrawerListener(drawerToggle);

        // Drawer rows: 0 follow flight, 2 refund, 3 and 8 tickets, 4 airport list, 5 passengers, 6
        // charge, 7 report, 9 aggregation, 10 about, 11 logout. Row 1 has no case, so a tap there
        // only records the position. Rows 0, 2, 3, 5, 6, 7 and 8 send logged-out users to login;
        // 3, 5, 6, 7 and 8 also require a completed profile.
        drawerList.addOnItemTouchListener(new RecyclerItemClickListener(
                GlobalApplication.getAppContext(),
                new RecyclerItemClickListener.ItemClickCallback() {
                    @SuppressLint("RtlHardcoded")
                    @Override
                    public void onItemClick(View view, int position) {
                        selectedDrawerPosition = position;

                        switch (position) {

                            case 0:
                                if (!FileUtils.isLoggedIn()) {
                                    MainActivity.this.startLoginActivity();
                                } else {
                                    FollowFlightFragment followFlightFragment = new FollowFlightFragment();
                                    MainActivity.this.showFragment(followFlightFragment, R.id.FirstFragment);
                                }
                                // The drawer was opened with Gravity.RIGHT, so it is closed with
                                // the same gravity.
                                drawerLayout.closeDrawer(Gravity.RIGHT);
                                break;

                            case 2:
                                if (!FileUtils.isLoggedIn()) {
                                    MainActivity.this.startLoginActivity();
                                } else {
                                    RefundFragment refundFragment = new RefundFragment();
                                    MainActivity.this.showFragment(refundFragment, R.id.FirstFragment);
                                }
                                drawerLayout.closeDrawer(Gravity.RIGHT);
                                break;

                            case 3:
                                MainActivity.this.openFragmentOrLogin();
                                break;

                            case 4:
                                GlobalApplication.sendEventRaw("Feature",
                                        "FIDS",
                                        "FidsClick", 0L);

                                startActivity(new Intent(MainActivity.this, AirportListActivity.class));
                                drawerLayout.closeDrawer(Gravity.RIGHT);
                                break;

                            case 5:
                                if (!FileUtils.isLoggedIn()) {
                                    MainActivity.this.startLoginActivity();
                                } else if (!FileUtils.isProfileCompleted(true)) {
                                    FileUtils.showCompleteProfileDialog(MainActivity.this);
                                } else {
                                    Intent intent = new Intent(MainActivity.this, AddPassengerActivity.class);
                                    intent.putExtra("isSideMenu", true);
                                    MainActivity.this.startActivity(intent);
                                }
                                drawerLayout.closeDrawer(Gravity.RIGHT);
                                break;

                            case 6:
                                if (!FileUtils.isLoggedIn()) {
                                    MainActivity.this.startLoginActivity();
                                } else {
                                    if (!FileUtils.isProfileCompleted(true)) {
                                        FileUtils.showCompleteProfileDialog(MainActivity.this);
                                    } else {
                                        Intent intent = new Intent(MainActivity.this, ChargeActivity.class);
                                        // ChargeActivity gets the session credit, digit-converted
                                        // by ViewUtils and formatted; request code 2 brings its
                                        // result back to onActivityResult.
                                        intent.putExtra("UserCredit", NumberFormatter.format(ViewUtils.convertDigits(String.valueOf(SearchSession.getUserCredit()))));
                                        MainActivity.this.startActivityForResult(intent, 2);

                                    }
                                }
                                drawerLayout.closeDrawer(Gravity.RIGHT);
                                break;

                            case 7:
                                if (!FileUtils.isLoggedIn()) {
                                    MainActivity.this.startLoginActivity();
                                } else {
                                    if (!FileUtils.isProfileCompleted(true)) {
                                        FileUtils.showCompleteProfileDialog(MainActivity.this);
                                    } else {
                                        ReportFragment reportFragment = new ReportFragment();
                                        // The report fragment's CSV request comes back to
                                        // onCsvDownloadRequested through mainCallback.
                                        reportFragment.setCsvDownloadCallback(MainActivity.this.mainCallback);
                                        MainActivity.this.showFragment(reportFragment, R.id.FirstFragment);
                                    }
                                }
                                drawerLayout.closeDrawer(Gravity.RIGHT);
                                break;

                            case 8:
                                if (!FileUtils.isLoggedIn()) {
                                    MainActivity.this.startLoginActivity();
                                } else {
                                    if (!FileUtils.isProfileCompleted(true)) {
                                        FileUtils.showCompleteProfileDialog(MainActivity.this);
                                    } else {
                                        currentFragment = new MyTicketsFragment();
                                        MainActivity.this.showFragment(currentFragment, R.id.FirstFragment);
                                    }
                                }
                                drawerLayout.closeDrawer(Gravity.RIGHT);
                                break;

                            case 9:
                                AggregationFragment aggregationFragment = new AggregationFragment();
                                // Added through ViewUtils directly, so unlike showFragment the
                                // drawer is not locked.
                                ViewUtils.addFragment(MainActivity.this, aggregationFragment, R.id.FirstFragment);
                                drawerLayout.closeDrawer(Gravity.RIGHT);
                                break;

                            case 10:
                                AboutFragment aboutFragment = new AboutFragment();
                                MainActivity.this.showFragment(aboutFragment, R.id.FirstFragment);
                                drawerLayout.closeDrawer(Gravity.RIGHT);
                                break;

                            case 11:
                                // Logout needs login and network; a logged-out tap on this row
                                // leaves the drawer open.
                                if (FileUtils.isLoggedIn()) {
                                    if (ViewUtils.isNetworkAvailable(GlobalApplication.getAppContext())) {
                                        new LogoutDialog(MainActivity.this).show();
                                    } else {
                                        MainActivity.this.initApplication();
                                    }
                                    drawerLayout.closeDrawer(Gravity.RIGHT);
                                }
                                break;

                        }

                    }
                }
        ));

    }


    /**
     * Same flow as drawer row 8, used for row 3.
     */
    private void openFragmentOrLogin() {
        if (!FileUtils.isLoggedIn()) {
            startLoginActivity();
        } else {
            if (!FileUtils.isProfileCompleted(true)) {
                FileUtils.showCompleteProfileDialog(MainActivity.this);
            } else {
                currentFragment = new MyTicketsFragment();
                showFragment(currentFragment, R.id.FirstFragment);
            }
        }
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * The result returns under RequestCode.Login, where credit and drawer layout are refreshed.
     */
    private void startLoginActivity() {
        Intent intent = new Intent(this, AuthenticatorActivity.class);
        startActivityForResult(intent, RequestCode.Login.getValue());
    }

    /**
     * Handles location-settings, charge and login results; super is called last so fragments still
     * receive their results.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {

        if (requestCode == checkSettingsRequestCode) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // The user enabled location, so one network-provider update is requested with
                    // no time or distance threshold; onLocationChanged removes it after the first
                    // fix.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, locationListener);
                    break;
                case Activity.RESULT_CANCELED:
                    // A cancelled settings dialog reports a null origin to the presenter.
                    flightPresenter.onOriginFound(null);
                    break;
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // ChargeActivity returns its outcome as a string under result, which parseCharge
                // turns into a ResultCharge; success shows the amount and reloads the credit.
                ResultCharge chargeApiResult = this.parseCharge(data.getStringExtra("result"));
                if (chargeApiResult.isSuccessful()) {
                    new ChargeSuccessDialog(this, String.valueOf(chargeApiResult.getAmount())).show();

                    this.refreshAccountInfo();
                } else {
                    new ChargeFailedDialog(this).show();
                }
            }
        } else if (requestCode == RequestCode.Login.getValue()) {
            if (resultCode == RESULT_OK) {
                this.refreshAccountInfo();
                this.clearCurrentActivity();
                // The success snackbar appears about one second later from a separate thread; any
                // exception there is swallowed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            ViewUtils.showSnackbar(findViewById(R.id.root), GlobalApplication.getAppContext().getString(R.string.login_success));
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
        } else if (requestCode == RequestCode.OpenTicketList.getValue()) {
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resizes the drawer for login state. Logged out, the login button gets 48dp and the list
     * leaves 120dp at the bottom; logged in, the button collapses to 0 and the margin is 72dp.
     * Each dp value becomes (int)(dp * density + 0.5), e.g. 120dp at density 1.5 is 180 px.
     */
    @SuppressLint("RtlHardcoded")
    public void clearCurrentActivity() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The list is anchored right, matching the drawer's right-side gravity.
        lp.gravity = Gravity.RIGHT;
        if (!FileUtils.isLoggedIn()) {
            ViewGroup.LayoutParams lp1 = loginButton.getLayoutParams();
            lp1.height = (int) ((48 * displayMetrics.density) + 0.5);
            lp.setMargins(0, 0, 0, (int) ((120 * displayMetrics.density) + 0.5));
            drawerList.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp1 = loginButton.getLayoutParams();
            lp1.height = (int) ((0 * displayMetrics.density) + 0.5);
            lp.setMargins(0, 0, 0, (int) ((72 * displayMetrics.density) + 0.5));
            drawerList.setLayoutParams(lp);
        }
    }

    /**
     * Fetches the user's credit and, on a successful body, stores it in SearchSession and redraws
     * the drawer; a null body or failure keeps the old value.
     */
    private void refreshAccountInfo() {
        RetrofitApi.getInstance().createPrimaryService(ApiService.class).getCredit().enqueue(new ApiCallback<CreditResponse>() {
            @Override
            public void onResponse(Call<CreditResponse> call, Response<CreditResponse> response, String message) {
                if (response.body() == null)
                    return;

                CreditResponse creditResponse = response.body();
                if (creditResponse.isSuccess()) {
                    SearchSession.setUserCredit(creditResponse.getResult().getCredit());
                    MainActivity.this.drawerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<CreditResponse> call, Throwable t, String errorMessage) {

            }
        });
    }

    /**
     * Creates the view model and, while not configured, starts the config load and observes it.
     */
    private void initConfigViewModel() {
        this.configViewModel = ViewModelProviders.of(this).get(ConfigViewModel.class);
        if (!this.configured) {
            this.configLiveData = this.configViewModel.loadIndraConfigure();
            this.observeConfig();
        }
    }

    /**
     * The observer is tied to this activity's lifecycle; a null LiveData is skipped.
     */
    private void observeConfig() {
        if (this.configLiveData == null)
            return;

        this.configLiveData.observe(this, new LiveDataObserver<>(new ResultCallback<IndraConfigure>() {
            @Override
            public void onSuccess(IndraConfigure configure) {
                // A null config is ignored. Otherwise the account is synced, the overlay hidden
                // and the config applied; a notification that arrived before config is handled
                // next, unless notificationType shows it already was.
                if (configure != null) {
                    FileUtils.syncAccount();
                    MainActivity.this.openAppLayout.setVisibility(View.GONE);
                    MainActivity.this.applyConfigure(configure);
                    if(!TextUtils.isEmpty(notificationKind) && notificationType == null)
                        handleNotificationIntent();
                }
            }

            @Override
            public void onError(Exception e, String message) {
                // Errors show a toast when there is text, then the error state with that text or
                // the no-network default.
                if (message != null && !message.isEmpty())
                    Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
                showError(message);
            }
        }));
    }

    /**
     * Rebuilds the pager if missing, then acts on the status: force update and blocked user only
     * show a dialog and leave configured false, while any other status saves and applies the
     * config.
     */
    private void applyConfigure(IndraConfigure configure) {
        // This local configHolder is the config payload and shadows the AppConfigHolder field.
        Configure configHolder = configure.getResult().getConfigs();

        if (pagerAdapter == null || domesticFlightFragment == null)
            setupViewPager();

        if (configure.getResult().getAppConfigStatus() == AppConfigStatus.FORCE_UPDATE) {
            ViewUtils.showForceUpdateDialog(configure.getResult().getMessage(), configure.getResult().getUpdateUrl(), this);
        } else  if (configure.getResult().getAppConfigStatus() == AppConfigStatus.USER_BLOCKED) {
            ViewUtils.showUserBlockedDialog(configure.getResult().getMessage(), this);
        } else {
            ViewUtils.saveConfigure(configHolder);

            ViewUtils.applySavedConfigure();

            this.configured = true;

            // A hotel notification that waited for config continues here.
            if (this.hotelStatusPending)
                this.handleHotelStatus(this.statusCode);
            else
                this.openAppLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Once config is loaded, opens FeedbackActivity with the airline names and the EncryptedBrId
     * extra from the notification; before that it only shows the overlay and reloads config.
     */
    private void handleFeedbackNotification() {
        this.openAppLayout.setVisibility(View.VISIBLE);
        if (!this.configured) {
            if (ViewUtils.isNetworkAvailable(GlobalApplication.getAppContext())) {
                descriptionText.setText("در حال دریافت اطلاعات");
                refreshImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                this.configLiveData = this.configViewModel.loadIndraConfigure();
            } else {
                this.showError("");
            }
        } else {
            this.openAppLayout.setVisibility(View.GONE);
            Intent intent = new Intent(this, FeedbackActivity.class);
            intent.putExtra("AirlineNameEn", this.getIntent().getStringExtra("AirlineNameEn"));
            intent.putExtra("AirlineNameFa", this.getIntent().getStringExtra("AirlineNameFa"));
            intent.putExtra("EncryptedBrId", this.getIntent().getStringExtra("EncryptedBrId"));
            intent.putExtra("FromNotification", true);
            this.startActivity(intent);
        }
    }

    /**
     * Status 402 and 202 fetch the order and continue in handleHotelOrder; 407 opens the voucher
     * screen directly with the notification's order data; any other number leaves the overlay
     * visible on the hotel tab. A non-numeric status makes Integer.valueOf throw
     * NumberFormatException.
     */
    private void handleHotelStatus(String statusCode) {
        this.openAppLayout.setVisibility(View.VISIBLE);
        if (!this.configured) {
            if (ViewUtils.isNetworkAvailable(GlobalApplication.getAppContext())) {
                descriptionText.setText("در حال دریافت اطلاعات");
                refreshImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                this.configLiveData = this.configViewModel.loadIndraConfigure();
            } else {
                this.showError("");
            }
        } else {

            // The hotel tab is index 0.
            viewPager.setCurrentItem(0);

            if (Integer.valueOf(statusCode) == 402) {
                this.fetchOrder(orderId);

            } else if (Integer.valueOf(statusCode) == 202) {
                this.fetchOrder(orderId);

            } else if (Integer.valueOf(statusCode) == 407) {
                this.openAppLayout.setVisibility(View.GONE);
                Intent intent = new Intent(this, HotelVoucherAfterBankActivity.class);
                intent.putExtra("StatusCode", statusCode);
                intent.putExtra("orderId", this.orderId);
                intent.putExtra("CancellationPenalty", this.cancellationPenalty);
                intent.putExtra("Cancelable", this.orderCancelable);
                intent.putExtra("isFromNotification", true);
                intent.putExtra("isPendingCancelStatus", false);
                this.startActivity(intent);
            }

        }
    }

    /**
     * Either outcome hides the overlay; only a response goes on to handleHotelOrder, which also
     * handles a null body.
     */
    private void fetchOrder(String orderId) {
        RetrofitApi.getInstance().createResellerService(HotelApiService.class).getOrder(orderId).enqueue(new ApiCallback<HotelVoucherResponse>() {
            @Override
            public void onResponse(Call<HotelVoucherResponse> call, Response<HotelVoucherResponse> response, String message) {
                MainActivity.this.openAppLayout.setVisibility(View.GONE);
                MainActivity.this.handleHotelOrder(response.body());
            }

            @Override
            public void onFailure(Call<HotelVoucherResponse> call, Throwable t, String errorMessage) {
                MainActivity.this.openAppLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds the hotel search and selection from the order: the request and order id go to
     * prefs, then 402 reopens the hotel list for the place and 202 saves the selected hotel with
     * its rooms as JSON and opens the factor screen. An unsuccessful body does nothing.
     */
    private void handleHotelOrder(HotelVoucherResponse body) {
        if (body == null) {
            this.showError("");
            return;
        }

        if (body.isSuccess()) {
            CityListResponse.CityItem place = new CityListResponse.CityItem();
            place.setCategoryKey(body.getResult().getCategoryKey());
            place.setTitle(body.getResult().getTitle());
            place.setPlaceKey(body.getResult().getPlaceKey());
            DomesticHotelSearchRequest request = new DomesticHotelSearchRequest();
            request.setCheckIn(body.getResult().getCheckIn());
            request.setCheckout(body.getResult().getCheckOut());
            request.setPlace(place);

            // The request is stored as its toString() text.
            PrefsHelper.setHotelSearchRequest(request.toString());

            this.orderId = String.valueOf(body.getResult().getOrder().getId());
            PrefsHelper.setHotelOrderId(this.orderId);

            SelectedHotelInfo selectedHotelInfo = new SelectedHotelInfo();
            selectedHotelInfo.setOnlineReserve(true);
            selectedHotelInfo.setPlaceName(body.getResult().getHotelName());
            // A non-null address gets the city name appended after a comma and space; a null
            // address is stored as null.
            if (body.getResult().getAddress() != null)
                selectedHotelInfo.setHotelAddress(body.getResult().getAddress() + "، " + body.getResult().getCityName());
            else
                selectedHotelInfo.setHotelAddress(body.getResult().getAddress());
            selectedHotelInfo.setHotelStar(String.valueOf(body.getResult().getStar()));
            selectedHotelInfo.setImageLink(body.getResult().getImageUrl());
            selectedHotelInfo.setTotalPrice(body.getResult().getTotalPrice());
            selectedHotelInfo.setPlaceKey(body.getResult().getPlaceKey());

            ArrayList<SelectedRoom> rooms = new ArrayList<>();
            int index;
            // One SelectedRoom per room, copying guest name, phone, title, room service, price and
            // id.
            for (index = 0; index < body.getResult().getRooms().size(); index++) {
                SelectedRoom selectedRoom = new SelectedRoom();
                selectedRoom.setMasterName(body.getResult().getRooms().get(index).getGuest().getFirstName());
                selectedRoom.setMasterFamilyName(body.getResult().getRooms().get(index).getGuest().getLastName());
                selectedRoom.setRoomTitle(body.getResult().getRooms().get(index).getTitle());
                selectedRoom.setmRoomservice(String.valueOf(body.getResult().getRooms().get(index).getRoomService()));
                selectedRoom.setMasterPhoneNumber(body.getResult().getRooms().get(index).getGuest().getPhoneNumber());
                selectedRoom.setRoomPrice(String.valueOf(body.getResult().getRooms().get(index).getPrice()));
                selectedRoom.setId(body.getResult().getRooms().get(index).getId());
                rooms.add(selectedRoom);
            }

            // statusCode is the field set from the notification, so this branch follows the same
            // code handleHotelStatus chose.
            if (this.statusCode.equals("402")) {
                Intent hotelIntent = new Intent(this, HotelListActivity.class);
                hotelIntent.putExtra("categorykey", place.getCategoryKey());
                hotelIntent.putExtra("placekey", place.getPlaceKey());
                this.startActivity(hotelIntent);
            } else if (this.statusCode.equals("202")) {
                selectedHotelInfo.setSelectedRooms(rooms);
                PrefsHelper.setSelectedHotelInfo(this.gson.toJson(selectedHotelInfo));
                PrefsHelper.setHotelOrderId(this.orderId);
                this.startActivity(new Intent(MainActivity.this, HotelFactorActivity.class));
            }

        }
    }

    /**
     * Run from the refresh button. Without config it reloads and observes; with config and a Hotel
     * notification it opens the hotel list on tab 0.
     */
    public void openHotelIfNeeded(String activityIdentifier) {
        this.openAppLayout.setVisibility(View.VISIBLE);
        if (!this.configured) {
            if (ViewUtils.isNetworkAvailable(GlobalApplication.getAppContext())) {
                descriptionText.setText("در حال دریافت اطلاعات");
                refreshImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                this.configLiveData = this.configViewModel.loadIndraConfigure();
                // Unlike the other reload paths, this one attaches an observer to the new
                // LiveData.
                this.observeConfig();
            } else {
                this.showError("");
            }
        } else {
            if (this.notificationKind != null && !this.notificationKind.equals("")) {
                if (this.notificationKind.equals("Hotel")) {
                    viewPager.setCurrentItem(0);
                    Intent intent = new Intent(this, HotelListActivity.class);
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * Error state: the given message or the no-network text, with the refresh icon shown and the
     * spinner hidden, so a tap can retry through openHotelIfNeeded.
     */
    private void showError(String message) {

        if (message != null && !message.isEmpty())
            descriptionText.setText(message);
        else
            descriptionText.setText(R.string.NonetMessage);
        refreshImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        this.openAppLayout.setVisibility(View.GONE);

    }

    /**
     * setIntent makes getIntent return the new intent for bindStepperViews and the notification
     * handlers.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        if (intent.getBooleanExtra("InternationalFlightNoExist", false))
            internationalFlightFragment.search();
        else
            bindStepperViews();
    }

    /**
     * Receives the logout call's outcome; the loading dialog is dismissed first and any error in
     * doing so is ignored.
     */
    public void handleLogoutResponse(BaseResponse response, String message) {
        try {
            LoadingDialog.dismiss();
        } catch (Exception ex) {
        }
        if (response == null) {
            ViewUtils.showSnackbar(findViewById(R.id.root), message);
            return;
        }
        if (response.isSuccess()) {
            this.bindOneWayStepperViews();
            this.clearCurrentActivity();
            FileUtils.setLoggedIn(false);
            this.drawerAdapter.notifyDataSetChanged();
            // The count is read once before popping because each pop shrinks it; e.g. three
            // entries give three pops.
            if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
                for (int i = 0; i < backStackCount; i++) {
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }
            ViewUtils.showSnackbar(this.findViewById(R.id.root), getString(R.string.logout_success));
        } else {
            // Server error text if present, otherwise a generic service error message.
            String errorMessage = response.getError().getMessage() != null ? response.getError().getMessage()
                    : getString(R.string.error_message_service);
            ViewUtils.showSnackbar(this.findViewById(R.id.root), errorMessage);
        }
    }

    /**
     * Ten-second interval, five-second fastest, high accuracy; used only to check whether device
     * settings allow such a request.
     */
    protected void createLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Asks for the last known location only with coarse-location permission and the GPS provider
     * enabled; otherwise nothing happens until a form requests location.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                this.requestLastLocation();
            }
        }
    }

    /**
     * Checks device settings for the request. When they pass, a single network-provider update is
     * requested; when they need a change, the system resolution dialog opens under
     * checkSettingsRequestCode. Other failures end silently.
     */
    private void requestLocationUpdates() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        this.createLocationRequest();
        builder.addLocationRequest(this.locationRequest);
        Task<LocationSettingsResponse> result =
                LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());

        result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {

                try {
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    // getResult throws ApiException when settings do not satisfy the request, so
                    // this line is reached only when they do.
                    MainActivity.this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, MainActivity.this.locationListener);
                } catch (ApiException ex) {
                    if (ex.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) ex;
                            resolvable.startResolutionForResult(MainActivity.this,
                                    MainActivity.this.checkSettingsRequestCode);
                        } catch (IntentSender.SendIntentException | ClassCastException ignored) {
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Toast.makeText(this, "Connection Suspended!", Toast.LENGTH_SHORT).show();
    }

    /**
     * When Play services offers a resolution, it is started with request code 9000; otherwise the
     * error code is logged.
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
     * Called by a form that wants the user's location; it goes through the same settings check as
     * a permission grant.
     */
    @Override
    public void onLocationRequested() {
        requestLocationUpdates();
    }

    public void setFlightController(FlightFormController flightFragmentPresenter) {
        this.flightController = flightFragmentPresenter;
    }

    public void setFlightPresenter(FlightOriginCallback presenter) {
        this.flightPresenter = presenter;
    }

    /**
     * Removing updates on the first fix makes each request a one-shot.
     */
    @Override
    public void onLocationChanged(Location location) {
        this.locationManager.removeUpdates(this.locationListener);
        this.handleLocation(location);
    }

    /**
     * The hamburger sets login-button visibility from login state and opens the drawer, refresh
     * retries config, and search dispatches by the current tab.
     */
    @Override
    @SuppressLint("RtlHardcoded")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_hamburger:
                if (FileUtils.isLoggedIn())
                    this.loginButton.setVisibility(View.GONE);
                else
                    this.loginButton.setVisibility(View.VISIBLE);
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;

            case R.id.imgRefreshService:
                openHotelIfNeeded(getIntent().getStringExtra("openAppUrl"));
                break;

            case R.id.login_or_signup:

                if (ViewUtils.isNetworkAvailable(GlobalApplication.getAppContext())) {
                    this.startLoginActivity();
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else
                    this.initApplication();

                break;

            case R.id.call_center:
                // Dials the first call-center number in the list.
                FileUtils.callNumber(this, AppConstants.CALL_CENTER_NUMBERS.get(0));
                break;

            case R.id.searchBtn:
                // Disabled while dispatching; each branch turns it back on, and onResume does too.
                this.searchButton.setClickable(false);
                switch (this.viewPager.getCurrentItem()) {
                    case 0:
                        // A hotel search sets domestic or international hotel from the fragment's
                        // current mode.
                        if (hotelFragment.getBusinessType() == BusinessType.DomesticHotel)
                            SearchSession.setBusinessType(BusinessType.DomesticHotel);
                        else
                            SearchSession.setBusinessType(BusinessType.InternationalHotel);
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
                        this.searchButton.setClickable(true);
                        break;
                    case 4:
                        SearchSession.setBusinessType(BusinessType.DomesticFlight);
                        this.domesticFlightFragment.search();
                        this.searchButton.setClickable(true);
                        break;
                }

                break;
            case R.id.voice_search:
                this.showOneWayStepper();
                break;
        }

    }

    /**
     * The file name is the current epoch millisecond count plus .csv, so each download writes a
     * new file. A null body shows the error text; a save failure is logged to Crashlytics and
     * shown as a snackbar.
     */
    private void downloadCsvFile() {
        final String fileName = String.valueOf(System.currentTimeMillis());
        Toast.makeText(GlobalApplication.getAppContext(), R.string.downloading_csv_files, Toast.LENGTH_LONG).show();
        RetrofitApi.getInstance().createPrimaryService(ApiService.class).getTransactionsCsv().enqueue(new ApiCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response, String errorMessage) {
                if (response.body() == null) {
                    Toast.makeText(GlobalApplication.getAppContext(), errorMessage, Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    FileUtils.saveResponseBody(response.body(), AppConstants.DOWNLOAD_DIRECTORY, fileName + ".csv");
                } catch (Exception ex) {
                    Crashlytics.logException(ex);
                    ViewUtils.showSnackbar(MainActivity.this.findViewById(R.id.root), MainActivity.this.getString(R.string.download_ticket_failed));
                    return;
                }
                ViewUtils.showDownloadedFile(MainActivity.this, fileName, 200);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t, String errorMessage) {
                Toast.makeText(GlobalApplication.getAppContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Called by ReportFragment through mainCallback; without storage permission it asks for it,
     * and a grant resumes the download in onRequestPermissionsResult.
     */
    @Override
    public void onCsvDownloadRequested() {
        if (PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            this.downloadCsvFile();
        } else {
            PermissionHelper.requestStorage(this, PermissionId.STORAGE.getValue(), AppConstants.STORAGE_PERMISSION_RATIONALE);
        }
    }

    /**
     * The profile result is copied into a UserEntity by serializing it to JSON and parsing it
     * back, so fields match by name; the entity is stored, the drawer redrawn and the analytics
     * user id set.
     */
    private void fetchUserProfile() {
        RetrofitApi.getInstance().createPrimaryService(ApiService.class).getUserProfile().enqueue(new ApiCallback<UserProfileResponse>(false) {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response, String errorMessage) {
                if (response.body() == null) {
                    return;
                }
                UserProfileResponse userProfileResponse = response.body();
                if (userProfileResponse.isSuccess()) {
                    UserEntity userEntity = MainActivity.this.gson.fromJson(MainActivity.this.gson.toJson(userProfileResponse.getResult()), UserEntity.class);
                    AppDatabase.getInstance().getTransactionDao().insert(userEntity);
                    MainActivity.this.drawerAdapter.notifyDataSetChanged();
                    AnalyticsTracker.setUserId(userEntity.getUserId());
                    FileUtils.saveUserProfile(userProfileResponse);
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t, String errorMessage) {

            }
        });
    }

    /**
     * Shows a stored debug error once: the message is cleared right after DebugActivity starts.
     */
    private void checkDebugError() {
        if(PrefsHelper.isDebugMode() && !TextUtils.isEmpty(PrefsHelper.getDebugErrorMessage())){
            Intent intent = new Intent(this, DebugActivity.class);
            intent.putExtra("ErrorMessage", PrefsHelper.getDebugErrorMessage());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            PrefsHelper.setDebugErrorMessage(null);
        }
    }

    /**
     * With voice search the right margin grows to 76dp to leave room for the floating button;
     * otherwise both sides are 16dp.
     */
    @SuppressLint("RestrictedApi")
    private void updateSearchButtonLayout(boolean hasVoiceSearch){
        if(hasVoiceSearch){
            voiceSearchButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.search_button_height));
            layoutParams.setMargins(ViewUtils.dpToPx(displayMetrics, 16),
                    0,
                    ViewUtils.dpToPx(displayMetrics, 76),
                    (int) getResources().getDimension(R.dimen.search_button_margin_bottom));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            searchButton.setLayoutParams(layoutParams);
        } else {
            voiceSearchButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.search_button_height));
            layoutParams.setMargins(ViewUtils.dpToPx(displayMetrics, 16),
                    0,
                    ViewUtils.dpToPx(displayMetrics, 16),
                    (int) getResources().getDimension(R.dimen.search_button_margin_bottom));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            searchButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Provider and status changes need no handling; only onLocationChanged acts.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status,
                                Bundle extras) {
    }


}
