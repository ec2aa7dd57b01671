/*
 * Runs the app's home screen: a pager of search pages (train and flight, or flight alone when the
 * launching intent lists "Train" as disabled), a side drawer of account and info items, and a
 * panel that replays the last saved flight search. Drawer clicks go through showFragment, which
 * pushes a fragment onto the back stack and locks the drawer closed; onBackPressed,
 * unlockAndPopBack and resetDrawer pop entries and unlock it again. Logout and password reset are
 * sent through AccountService, and their outcomes are handled by onLogoutResult and the static
 * onForgetPasswordResult. The static dialog, progress view and context fields let that static
 * handler reach the UI. setCityResponse stores the shared city list and rewrites two code points
 * in every city name.
 */
package ir.jalvetix.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;
import ir.jalvetix.R;
import ir.jalvetix.adapter.DrawerAdapter;
import ir.jalvetix.adapter.MainPagerAdapter;
import ir.jalvetix.fragment.AccountFragment;
import ir.jalvetix.fragment.ContactUsFragment;
import ir.jalvetix.fragment.FlightFragment;
import ir.jalvetix.fragment.ProfileFragment;
import ir.jalvetix.fragment.TicketWebFragment;
import ir.jalvetix.fragment.TicketsFragment;
import ir.jalvetix.fragment.TrainFragment;
import ir.jalvetix.fragment.TransactionFragment;
import ir.jalvetix.helper.AnalyticsApplication;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.model.DynamicCity;
import ir.jalvetix.model.ForgetPassword;
import ir.jalvetix.model.Logout;
import ir.jalvetix.model.ResponseCity;
import ir.jalvetix.model.SearchFlightRequest;
import ir.jalvetix.service.AccountService;
import ir.jalvetix.utils.DebugInfoBuilder;
import ir.jalvetix.utils.DeviceInfo;
import ir.jalvetix.utils.LoginNavigator;
import ir.jalvetix.utils.NetworkUtils;
import ir.jalvetix.widget.TouchItemListener;

import java.util.ArrayList;

/**
 * Static fields outlive any single instance of this activity. appContext, forgotPasswordDialog and
 * progressLayout are overwritten by each onCreate or dialog. disabledFeatures and trainDisabled
 * keep whatever they first received for the rest of the process.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends BaseActivity {

    private static final int[] tabTitles = new int[]{R.string.tab_two_side, R.string.tab_one_side};
    /**
     * Shared city list, null until setCityResponse runs; the names it holds are already normalized
     * by normalizeCityNames.
     */
    public static ResponseCity cityResponse = null;
    /**
     * Points at the most recently created instance; drawer item 9 casts it back to MainActivity,
     * so it must always hold this activity.
     */
    public static Context appContext;
    public static AlertDialog forgotPasswordDialog;
    public static RelativeLayout progressLayout;

    private static String[] requiredPermissions = {Manifest.permission
            .READ_PHONE_STATE};
    /**
     * Filled from the intent extra only while still null, so the list from the first launch in a
     * process is the one every later instance sees.
     */
    private static ArrayList<String> disabledFeatures = null;
    /**
     * Set to true in setupTabs when "Train" is disabled; nothing in this class sets it back to
     * false.
     */
    private static boolean trainDisabled = false;
    private boolean initialized = false;
    private final Gson gson = new Gson();
    private final DisplayMetrics displayMetrics = new DisplayMetrics();
    private ViewPager viewPager;
    /**
     * Rebuilt from saved JSON on each onResume; the history panel's click listener reads it at
     * click time.
     */
    private SearchFlightRequest lastSearchRequest;
    private LinearLayout lastSearchLayout, loginMsgLayout;
    private RelativeLayout historyLayout;
    private Toolbar toolbar;
    private DataBaseHelper dbHelper;
    private TextView historyText, phoneText, emailText;
    private ImageView hamburgerButton;
    private DrawerLayout drawerLayout;
    private DrawerAdapter drawerAdapter;
    private AccountService userService;
    /**
     * pageUrl is written by drawer items 6 and 7 just before a web fragment is shown and is handed
     * out through getPageUrl.
     */
    private String pageUrl, homeUrl = "http://www.travel.example";
    private Dialog loadingDialog;
    /**
     * backToAccount makes onBackPressed reload the account fragment first; accountFragmentShown is
     * set true only by drawer item 3 and false by items 0 and 1.
     */
    private boolean backToAccount = false, accountFragmentShown = false;
    /**
     * currentFragment holds the last ProfileFragment opened from the drawer; accountFragment holds
     * the latest AccountFragment passed to showFragment.
     */
    private Fragment currentFragment, accountFragment;
    private FlightFragment flightFragment;
    private TrainFragment trainFragment;
    private PercentRelativeLayout guestLayout;
    private ActionBar actionBar;
    private String[] drawerTitles;
    /**
     * Parallel to drawerTitles: both have nine entries and index i gives the icon for title i.
     */
    private final int[] drawerIcons = {
            R.drawable.user,
            R.drawable.refund,
            R.drawable.ic_ticket_24dp,
            R.drawable.icon_transaction,
            R.drawable.ic_email_black_24dp,
            R.drawable.ic_gavel_black_24dp,
            R.drawable.ic_error_black_24dp,
            R.drawable.ic_android_black_24dp,
            R.drawable.logout};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before the layout is inflated, so it is already running for
        // the rest of setup.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        // Set before setupDrawer, because the drawer's touch listener and its click handlers use
        // appContext.
        appContext = this;

        // Must be filled before setupDrawer, which sizes the drawer list from widthPixels and
        // density.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (disabledFeatures == null)
            disabledFeatures = getIntent().getStringArrayListExtra("DisableFeatures");
        // populate drawer items
        drawerTitles = new String[]{
                getString(R.string.user_profile),
                getString(R.string.refund),
                getString(R.string.tickets),
                getString(R.string.transaction),
                getString(R.string.contact_us),
                getString(R.string.rules),
                getString(R.string.about_us),
                getString(R.string.bug_report),
                getString(R.string.logout),
        };

        // setupToolbar also builds the tabs, so disabledFeatures must already be read. It must run
        // before setupDrawer, which binds the drawer toggle to the toolbar field set here.
        setupToolbar();
        setupDrawer();

        // Created after setupDrawer; the drawer handlers only use dbHelper when an item is
        // clicked.
        dbHelper = new DataBaseHelper(appContext);

        lastSearchLayout = (LinearLayout) findViewById(R.id.last_search_ly);
        historyLayout = (RelativeLayout) findViewById(R.id.history_ly);
        hamburgerButton = (ImageView) findViewById(R.id.touch_hamburger);
        historyText = (TextView) findViewById(R.id.history_txt);

        // Runs on every creation but requests the permission only while it is not yet granted.
        checkPhonePermission();
        // Drawer item 0 reads this at click time; items 3 and 4 replace it with a fresh instance
        // before use.
        userService = new AccountService();
        AnalyticsApplication.sendScreenView("main page");

        hamburgerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer opens from the right edge, and every drawer item closes it with the
                // same gravity.
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        actionBar = this.getSupportActionBar();
        setupTabs();
    }

    private void setupTabs() {
        // setup viewPager
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Linking the TabLayout before setAdapter lets it create one tab per page when the adapter
        // is attached.
        tabLayout.setupWithViewPager(viewPager);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());

        // check disabled features
        if (disabledFeatures != null && disabledFeatures.size() != 0) {
            for (int i = 0; i < disabledFeatures.size(); i++) {
                if (disabledFeatures.get(i).equals("Train"))
                    trainDisabled = true;
            }
        }

        // Page order: with train enabled, train is page 0 and flight page 1; with it disabled,
        // flight alone is page 0. The tab labels are the fixed strings passed here.
        if (!trainDisabled) {
            trainFragment = new TrainFragment();
            adapter.addFragment(trainFragment, "\u0642\u0637\u0627\u0631");
        }
        flightFragment = new FlightFragment();
        adapter.addFragment(flightFragment, "\u0647\u0648\u0627\u067e\u06cc\u0645\u0627");
        viewPager.setAdapter(adapter);
        // custom tab views
        TabLayout.Tab tab1 = tabLayout.getTabAt(0);
        TextView tabTwo1 = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_two_side_layout, null);
        tabTwo1.setText(tab1.getText());
        tab1.setCustomView(tabTwo1);
        // A second tab exists only when the train page was added, which is why its custom view is
        // guarded by the same flag.
        if (!trainDisabled) {
            TabLayout.Tab tab2 = tabLayout.getTabAt(1);
            TextView tabTwo2 = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_two_side_layout, null);
            tabTwo2.setText(tab2.getText());
            tab2.setCustomView(tabTwo2);
            tabTwo2.setSelected(true);
        }
        // set viewpager position
        viewPager.setCurrentItem(adapter.getDefaultPosition());

    }

    @Override
    public void onBackPressed() {
        // Reloads the stored account fragment before the back-stack handling below;
        // accountFragment must hold an AccountFragment when backToAccount is true.
        if (backToAccount)
            refreshFragment(accountFragment);

        // Handling depends on back-stack depth. With 0 entries, the press closes an open drawer or
        // else exits. With 1 entry, the drawer is unlocked and the entry popped. With 2 or 3
        // entries, one entry is popped and the drawer stays locked.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                // reset saved passenger list on closing app
                ArrayList<Object> emptyList = new ArrayList<>();
                // The saved passenger list is replaced with an empty JSON array before the
                // activity finishes, so the next start sees no passengers.
                preferences.edit().putString("passengers", gson.toJson(emptyList)).apply();
                super.onBackPressed();
            }
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            // Only the pop that empties the stack unlocks the drawer, matching the lock that
            // showFragment applied.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            getSupportFragmentManager().popBackStack();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            // Both branches pop exactly one entry.
            if (!accountFragmentShown)
                getSupportFragmentManager().popBackStack();
            else
                getSupportFragmentManager().popBackStack();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 3)
            getSupportFragmentManager().popBackStack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at the item, so a tap on the navigation icon
        // toggles the drawer.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // getCurrentFocus can return null when nothing has focus; the resulting exception
            // lands in the empty catch, so resuming without focus is silent.
            InputMethodManager imm = (InputMethodManager) getSystemService(MainActivity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignored) {
        }

        // An empty stored value means no search has been saved, and the history panel is left as
        // laid out.
        if (!preferences.getString("historySearchFlight", "").equalsIgnoreCase("")) {
            // The saved string is JSON for a SearchFlightRequest; the click listener is registered
            // again on each resume and reads the fresh object.
            lastSearchRequest = new Gson().fromJson(preferences.getString("historySearchFlight", ""), SearchFlightRequest.class);
            historyText.setText(lastSearchRequest.getFromName() + " " + getString(R.string.to) + " " + lastSearchRequest.getToName());
            lastSearchLayout.setVisibility(View.VISIBLE);
            historyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The saved origin and destination are copied into FlightFragment's static
                    // fields before startSearch, so the search runs on that stored route.
                    FlightFragment.fromName = lastSearchRequest.getFromName();
                    FlightFragment.fromId = lastSearchRequest.getFromId();
                    FlightFragment.toName = lastSearchRequest.getToName();
                    FlightFragment.toId = lastSearchRequest.getToId();
                    flightFragment.startSearch();

                }
            });
        }

        // update logged in/out state
        drawerAdapter.refresh();
    }

    // show given fragment
    public void showFragment(Fragment fragment, int fragmentLayout) {
        // Remembering the account fragment lets onBackPressed, popToAccount and refreshAccount
        // reload it later.
        if (fragment instanceof AccountFragment)
            accountFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations are for enter, exit, pop-enter and pop-exit, in that order.
        transaction.setCustomAnimations(R.anim.start, R.anim.constant,
                R.anim.constant, R.anim.end);
        // Replaces whatever the given container holds and tags the fragment with its toString
        // value.
        transaction.replace(fragmentLayout,
                fragment, fragment.toString());
        // Each call adds one back-stack entry, which is the depth onBackPressed counts.
        transaction.addToBackStack(null);
        transaction.commit();
        // The drawer stays locked closed while any pushed fragment is showing; unlockAndPopBack,
        // resetDrawer and the one-entry back press unlock it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockAndPopBack() {
        // Unlocks before popping, for callers that leave a fragment pushed by showFragment.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        getSupportFragmentManager().popBackStack();
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void refreshLoginState() {
        // Views are looked up on every call, so this works before the fields were assigned
        // anywhere else.
        loginMsgLayout = (LinearLayout) findViewById(R.id.login_msg);
        phoneText = (TextView) findViewById(R.id.phone_number);
        emailText = (TextView) findViewById(R.id.user_email);
        guestLayout = (PercentRelativeLayout) findViewById(R.id.guest_layout);
        // Uses a fresh AccountService for the check. When logged in, phone and email come from the
        // user stored in the local database and the guest layout is hidden; otherwise the texts
        // are cleared and the guest layout is shown.
        if (new AccountService().isLoggedIn(appContext)) {
            loginMsgLayout.setVisibility(View.GONE);
            phoneText.setVisibility(View.VISIBLE);
            emailText.setVisibility(View.VISIBLE);
            phoneText.setText(dbHelper.getUser().getCellPhone());
            emailText.setText(dbHelper.getUser().getMailAddress());
            guestLayout.setVisibility(View.GONE);
        } else {
            loginMsgLayout.setVisibility(View.VISIBLE);
            phoneText.setVisibility(View.GONE);
            emailText.setVisibility(View.GONE);
            phoneText.setText("");
            emailText.setText("");
            guestLayout.setVisibility(View.VISIBLE);
        }
    }

    // request phone permission on mainActivity
    private void checkPhonePermission() {
        // Checks READ_PHONE_STATE and asks for it only when it is not granted.
        int permissionCheck = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
            requestPhonePermission();
    }

    // request phone permission
    private void requestPhonePermission() {
        // When a rationale is due, an indefinite snackbar waits for its action before asking.
        // Otherwise the request is made at once. Both paths use request code 0, which
        // onRequestPermissionsResult matches.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            Snackbar.make(findViewById(R.id.drawerLayout), R.string.permission_phone_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("\u062f\u0633\u062a\u0631\u0633\u06cc", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE},
                                    0);
                        }
                    })
                    .show();
        } else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 0 is handled here without further action on either outcome; any other code goes to
        // the superclass.
        if (requestCode == 0)
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission granted
            }
            else
                return;
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // show logged out state
    public void showLoggedOutState() {
        // Unlike refreshLoginState, this does not check the login state or touch guestLayout and
        // the text contents; it only switches visibility.
        loginMsgLayout = (LinearLayout) findViewById(R.id.login_msg);
        phoneText = (TextView) findViewById(R.id.phone_number);
        emailText = (TextView) findViewById(R.id.user_email);
        loginMsgLayout.setVisibility(View.VISIBLE);
        phoneText.setVisibility(View.GONE);
        emailText.setVisibility(View.GONE);
    }

    /**
     * Precondition: currentFragment must hold the ProfileFragment opened by drawer item 0 or 1;
     * any other value makes the cast or the call throw.
     */
    public void updateProfileTab(int tabPosition) {
        ((ProfileFragment) currentFragment).selectTab(tabPosition);
    }

    public static ResponseCity getCityResponse() {
        return cityResponse;
    }

    public static void setCityResponse(ResponseCity cityResponse) {
        // The list is stored first and then normalized in place, so getCityResponse always returns
        // rewritten names. A null argument makes normalizeCityNames throw.
        MainActivity.cityResponse = cityResponse;
        normalizeCityNames();
    }

    // replace Arabic yeh and kaf with the Persian letters in city names
    private static void normalizeCityNames() {
        for (int i = 0; i < cityResponse.getData().size(); i++) {
            if (((DynamicCity) cityResponse.getData().get(i)).getText().contains("\u064a")
                    || ((DynamicCity) cityResponse.getData().get(i)).getText().contains("\u0643")) {
                // One pass over the characters replaces both code points and copies every other
                // character unchanged.
                char[] charArray = ((DynamicCity) cityResponse.getData().get(i)).getText().toCharArray();
                for (int j = 0; j < charArray.length; j++) {
                    if (charArray[j] == '\u064a')
                        charArray[j] = '\u06cc';
                    if (charArray[j] == '\u0643')
                        charArray[j] = '\u06a9';
                }
                ((DynamicCity) cityResponse.getData().get(i)).setText(String.valueOf(charArray));
            }
        }
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void showNoNetworkMessage() {
        // Anchored on rel_main for a long duration; its action opens the system Wi-Fi settings
        // screen.
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.rel_main), getString(R.string.NonetMessage), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                    }
                });
        snackbar.setActionTextColor(getResources().getColor(R.color.primary));
        snackbar.show();
    }

    public void showMessage(String message) {
        Snackbar
                .make(findViewById(R.id.rel_main), message, Snackbar.LENGTH_SHORT)
                .show();
    }

    @SuppressWarnings("deprecation")
    public void setupDrawer() {
        // setup drawer recyclerView
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.RecyclerView_drawer);
        // Leaves a 104 dp strip uncovered. For example, a 1080 px wide screen at density 3.0 gives
        // 104 × 3.0 + 0.5 = 312.5, cast to 312, so the list is 768 px wide.
        recyclerView.getLayoutParams().width = displayMetrics.widthPixels -
                (int) (104 * displayMetrics.density + 0.5);
        recyclerView.setHasFixedSize(true);
        drawerAdapter = new DrawerAdapter(drawerTitles, drawerIcons, this);
        recyclerView.setAdapter(drawerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // setup drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Both accessibility description strings are the app name.
        drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Refreshing on open keeps the drawer items matched to the current login state.
                drawerAdapter.refresh();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        // The toggle's icon state is synced before it starts receiving drawer events.
        drawerToggle.syncState();
        drawerLayout.addDrawerListener(drawerToggle);

        // Positions 0 to 9 select actions; any other position is ignored by the default branch.
        recyclerView.addOnItemTouchListener(new TouchItemListener(appContext, new TouchItemListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        // Item 0 needs no network check. A logged-out user is sent to login;
                        // otherwise the profile is pushed into its own container.
                        if (!userService.isLoggedIn(appContext)) {
                            new LoginNavigator().navigateToLogin(MainActivity.this, appContext);
                        } else {
                            currentFragment = new ProfileFragment();
                            showFragment(currentFragment, R.id.FragmentProfile);
                            accountFragmentShown = false;
                        }
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        break;
                    case 1:
                        // Same as item 0, but only with a network connection; without one the
                        // drawer stays open and a snackbar is shown.
                        if (NetworkUtils.isNetworkAvailable(appContext)) {
                            if (!new AccountService().isLoggedIn(appContext)) {
                                new LoginNavigator().navigateToLogin(MainActivity.this, appContext);
                            } else {
                                currentFragment = new ProfileFragment();
                                showFragment(currentFragment, R.id.FragmentProfile);
                                accountFragmentShown = false;
                            }
                            drawerLayout.closeDrawer(Gravity.RIGHT);
                        } else // no internet access
                            showNoNetworkMessage();
                        break;
                    case 2:
                        if (NetworkUtils.isNetworkAvailable(appContext)) {
                            // Tickets are shown without a login check, but only with a network
                            // connection.
                            TicketsFragment ticketsFragment = new TicketsFragment();
                            showFragment(ticketsFragment, R.id.FirstFragment);
                            drawerLayout.closeDrawer(Gravity.RIGHT);
                        } else // no internet access
                            showNoNetworkMessage();
                        break;
                    case 3:
                        if (NetworkUtils.isNetworkAvailable(appContext)) {
                            userService = new AccountService();
                            if (!userService.isLoggedIn(appContext)) {
                                new LoginNavigator().navigateToLogin(MainActivity.this, appContext);
                            } else {
                                // The new AccountFragment is stored so later back presses and
                                // refreshAccount reload this instance.
                                accountFragment = new AccountFragment();
                                showFragment(accountFragment, R.id.FirstFragment);
                                accountFragmentShown = true;
                            }
                            drawerLayout.closeDrawer(Gravity.RIGHT);
                        } else // no internet access
                            showNoNetworkMessage();
                        break;
                    case 4:
                        if (NetworkUtils.isNetworkAvailable(appContext)) {
                            userService = new AccountService();
                            if (!userService.isLoggedIn(appContext)) {
                                new LoginNavigator().navigateToLogin(MainActivity.this, appContext);
                            } else {
                                // Transactions need both network access and a logged-in user.
                                TransactionFragment transactionFragment = new TransactionFragment();
                                showFragment(transactionFragment, R.id.FirstFragment);
                            }
                            drawerLayout.closeDrawer(Gravity.RIGHT);
                        } else // no internet access
                            showNoNetworkMessage();
                        break;
                    case 5:
                        // show contact us page
                        ContactUsFragment contactUsFragment = new ContactUsFragment();
                        showFragment(contactUsFragment, R.id.FirstFragment);
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        break;
                    case 6:
                        // show terms and conditions web view
                        if (NetworkUtils.isNetworkAvailable(appContext)) {
                            // pageUrl must be set before the web fragment is shown, since it is
                            // read through getPageUrl; item 7 follows the same order.
                            pageUrl = "https://www.travel.example/termsAndCondition.aspx";
                            TicketWebFragment termsAndConditionWeb = new TicketWebFragment();
                            showFragment(termsAndConditionWeb, R.id.FirstFragment);
                        } else {
                            // show no internet message
                            showNoNetworkMessage();
                        }
                        // The drawer closes on this path whether or not the page was shown.
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        break;
                    case 7:
                        // show about us web view
                        if (NetworkUtils.isNetworkAvailable(appContext)) {
                            pageUrl = "https://www.travel.example/aboutUs.aspx";
                            TicketWebFragment aboutUsWeb = new TicketWebFragment();
                            showFragment(aboutUsWeb, R.id.FirstFragment);
                        } else {
                            // show no internet message
                            showNoNetworkMessage();
                        }
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        break;
                    case 8:
                        try {
                            String recipient = "support@travel.example";
                            // The device info is appended directly after a fixed subject prefix,
                            // with no separator.
                            String deviceInfos = DeviceInfo.getInfo(MainActivity.this);
                            String subject = "Bug ReportAndroid" + deviceInfos;
                            String body = getString(R.string.email_body);
                            sendBugReport(recipient, subject, body, getString(R.string.email_send));
                        } catch (ActivityNotFoundException e) {
                            // Reached when starting the mail chooser throws
                            // ActivityNotFoundException; the user sees a short snackbar instead of
                            // a crash.
                            showMessage("\u0647\u06cc\u0686 \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u06cc\u0645\u06cc\u0644\u06cc \u0628\u0631 \u0631\u0648\u06cc \u0645\u0648\u0628\u0627\u06cc\u0644 \u0634\u0645\u0627 \u0646\u0635\u0628 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f");
                        }
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        break;
                    case 9:
                        if (NetworkUtils.isNetworkAvailable(appContext)) {
                            // Logout needs network access and a confirmation first; the negative
                            // button only closes the dialog.
                            final MainActivity activity = (MainActivity) appContext;
                            final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                            builder.setTitle("\u062e\u0631\u0648\u062c");
                            builder.setMessage("\u0622\u06cc\u0627 \u0645\u06cc \u062e\u0648\u0627\u0647\u06cc\u062f \u0627\u0632 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc\u062a\u0627\u0646 \u062e\u0627\u0631\u062c \u0634\u0648\u06cc\u062f\u061f");
                            builder.setPositiveButton("\u0628\u0644\u06cc", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The loading dialog cannot be cancelled, so it stays until
                                    // onLogoutResult dismisses it. The logout request carries the
                                    // stored user's private key.
                                    loadingDialog = new Dialog(appContext);
                                    loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    loadingDialog.setCancelable(false);
                                    loadingDialog.setContentView(R.layout.dialog_please_wait);
                                    loadingDialog.show();
                                    new AccountService().requestLogout(activity, appContext,
                                            dbHelper.getUser().getPrivateKey());
                                }
                            });
                            builder.setNegativeButton("\u062e\u06cc\u0631", null);
                            builder.show();
                        } else {
                            // no internet access
                            showNoNetworkMessage();
                        }
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        break;
                    default:
                        break;
                }
            }
        }));
    }

    public void resetDrawer() {
        // Pops one entry and unlocks the drawer; any exception is swallowed so the drawer refresh
        // below still runs.
        try {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            getSupportFragmentManager().popBackStack();
        } catch (Exception ignored) {
        }
        drawerAdapter.refresh();
    }

    public void onLogoutResult(Logout result) {
        try {
            // Dismissal is wrapped because loadingDialog may be null or no longer attached when
            // the result arrives.
            loadingDialog.dismiss();
        } catch (Exception ignored) {
        }
        // A null result and an unsuccessful result both show the same service error message; only
        // success changes local state.
        if (result == null) // service problem
            showMessage(getString(R.string.error_message_service));
        else if (result.getSuccessful()) { // successful logout
            // commit writes the clear-cache flag synchronously, so it is stored before the user
            // row is deleted and the drawer refreshed.
            preferences.edit().putBoolean("clearCache", true).commit(); // clear cache request
            dbHelper.deleteUser(); // remove user from db
            showLoggedOutState(); // show logged out state
            try {
                showMessage(getString(R.string.logout_success));
            } catch (Exception ignored) {
            }
            drawerAdapter.refresh();
        } else // fail
            showMessage(getString(R.string.error_message_service));
    }

    public void setBackToAccount(boolean backToAccount) {
        this.backToAccount = backToAccount;
    }

    public boolean isBackToAccount() {
        return backToAccount;
    }

    // pop to account fragment
    public void popToAccount() {
        // popBackStack is asynchronous, so reload is called on the stored fragment before the pop
        // has been carried out.
        getSupportFragmentManager().popBackStack();
        refreshFragment(accountFragment);
    }

    /**
     * Precondition: the argument must be a non-null AccountFragment, or the cast or call throws.
     */
    public void refreshFragment(Fragment fragment) {
        ((AccountFragment) fragment).reload();
    }

    // refresh account fragment
    public void refreshAccount() {
        ((AccountFragment) accountFragment).reload();
    }

    protected void sendBugReport(String recipient, String subject, String body, String chooserTitle) {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto.
        // Recipient, subject and body are percent-encoded, so spaces or '&' in them cannot break
        // the query string.
        Intent sendMailIntent = new Intent(Intent.ACTION_SENDTO);
        sendMailIntent.setData(Uri.parse("mailto:" + Uri.encode(recipient) +
                "?subject=" + Uri.encode(subject) +
                "&body=" + Uri.encode(body)));
        // The same three blind-copy recipients are added to every report.
        sendMailIntent.putExtra(Intent.EXTRA_BCC, new String[]{"dev1@team.example"
                , "dev2@team.example", "dev3@team.example"});
        // EXTRA_TEXT carries an HTML table with the debug info placed at %s and converted to
        // styled text by Html.fromHtml. The plain body also travels in the URI, and which one
        // appears is up to the mail app.
        sendMailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                Html.fromHtml(String.format(
                        "<table><tr><td>" +
                                "\u0628\u0627\u0633\u0644\u0627\u0645" + "</td>\n" +
                                "<tr>\n" +
                                "<td>\n" +
                                "</td>\n" +
                                "</tr>\n" +
                                "<tr>\n" +
                                "<td>\u0634\u0631\u062d \u0645\u0634\u06a9\u0644 \u0628\u0647 \u0648\u062c\u0648\u062f \u0622\u0645\u062f\u0647:</td>\n" +
                                "</tr>\n" +
                                "<tr>\n" +
                                "<td><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/></td>\n" +
                                "</tr>\n" +
                                "<tr>\n" +
                                "<td><font size='1'>%s</font></td>\n" +
                                "</tr>\n" +
                                "</tbody>\n" +
                                "</table>", DebugInfoBuilder.build(appContext))));
        // Wrapped in a chooser titled by the caller.
        startActivity(Intent.createChooser(sendMailIntent, chooserTitle));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // This applies only on page 0 with getSupportFragmentManager().getBackStackEntryCount() equal to 0. Returning true consumes the
            // key, so the default back handling does not run.
            if (keyCode == KeyEvent.KEYCODE_BACK && viewPager.getCurrentItem() == 0
                    && getSupportFragmentManager().getBackStackEntryCount() == 0) {
                // The current item is always 0 at this point, so page 0's back handling is
                // delegated to trainFragment. Any exception in this block falls through to the
                // default key handling below.
                trainFragment.handleBackKey(viewPager.getCurrentItem());
                return true;
            }
        } catch (Exception ignored) {

        }
        // Other keys, other pages and non-empty back stacks get the standard behaviour.
        return super.onKeyDown(keyCode, event);
    }

    public void showForgotPasswordDialog() {
        // Built on appContext, which is this activity, so the dialog attaches to its window.
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        View view = LayoutInflater.from(appContext).inflate(R.layout.forgot_password_dialog, null);
        builder.setView(view);

        final EditText emailInput = (EditText) view.findViewById(R.id.email_input);
        Button send = (Button) view.findViewById(R.id.send_forgot_password);
        // Kept in a static field so the static onForgetPasswordResult can hide it later.
        progressLayout = (RelativeLayout) view.findViewById(R.id.progressbar_layout);

        // The dialog is shown before the button listener is attached; the dialog stays open while
        // a request is pending.
        forgotPasswordDialog = builder.create();
        forgotPasswordDialog.show();

        // send button listener
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed input is validated and, only when it passes, the progress view is
                // shown and the same trimmed text is sent. Otherwise an error is set on the field
                // and nothing is sent.
                if (isValidEmail(emailInput.getText().toString().trim())) {
                    progressLayout.setVisibility(View.VISIBLE);
                    // send request
                    requestPasswordReset(emailInput.getText().toString().trim());
                } else {
                    emailInput.setError(getString(R.string.email_valid));
                }

            }
        });
    }

    /**
     * Null returns false; any other input, including an empty string, must fully match the
     * platform's email pattern.
     */
    private static boolean isValidEmail(CharSequence email) {
        if (email == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    private void requestPasswordReset(String email) {
        // The activity is passed to the service together with the address.
        new AccountService().forgotPassword(this, appContext, email);
    }

    /**
     * Relies on progressLayout and forgotPasswordDialog from the most recent
     * showForgotPasswordDialog call. A null result hides the progress view and keeps the dialog
     * open for a retry. Success and rejection both show a toast and close the dialog.
     */
    public static void onForgetPasswordResult(ForgetPassword result) {
        if (result == null) {
            // service error
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(appContext, "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637", Toast.LENGTH_LONG).show();
        } else if (result.isSuccessful()) {
            Toast.makeText(appContext, "\u0644\u06cc\u0646\u06a9 \u0628\u0627\u0632\u06cc\u0627\u0628\u06cc \u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0628\u0647 \u0627\u06cc\u0645\u0644\u062a\u0627\u0646 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f", Toast.LENGTH_LONG).show();
            forgotPasswordDialog.dismiss();
        } else {
            Toast.makeText(appContext, "\u0627\u06cc\u0645\u06cc\u0644 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u0645\u06cc \u0628\u0627\u0634\u062f", Toast.LENGTH_LONG).show();
            forgotPasswordDialog.dismiss();
        }
    }
}
