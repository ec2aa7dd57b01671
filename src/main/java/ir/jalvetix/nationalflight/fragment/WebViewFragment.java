/*
 * Shows one web page inside a fragment and, depending on the host activity, makes it either a
 * locked information page (terms, about) or a ticket view with print, calendar and
 * airport-navigation buttons. onCreateView picks the mode from the host's simple class name and
 * sets the URL, title, visible buttons and the mClickable and isTicket flags. In ticket modes it
 * also restores the calendar button's state from the local database, then calls initWebView, which
 * reads those flags, so the mode must be set first. The calendar button switches between adding a
 * provider event with two reminders and deleting it, going through runtime permission requests on
 * API 23 and up; each change is stored locally and reported to payment-result hosts. The
 * navigation button checks location permission and opens the map screen for the departure city.
 */
package ir.jalvetix.nationalflight.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.CalendarHelper;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.activity.AfterBankActivity;
import ir.jalvetix.nationalflight.activity.AfterCreditActivity;
import ir.jalvetix.nationalflight.activity.MainActivity;
import co.belrario.play.nationalflight.fragment.MapFragment;
import ir.jalvetix.nationalflight.model.City;
import ir.jalvetix.nationalflight.model.EventId;
import ir.jalvetix.train.activity.AfterBankTrainActivity;
import ir.jalvetix.train.activity.AfterCreditTrainActivity;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Calendar and map actions read the fragment arguments flight_date, leave_time, from, to, airline,
 * ticket_number and kind. The calendar listener is attached only in the ticket branches of
 * onCreateView, so the info pages never reach the calendar code.
 */
public class WebViewFragment extends Fragment {

    /**
     * Overlay shown from the start of each page load until it finishes, or until an SSL error is
     * let through.
     */
    private RelativeLayout mLoadingLayout;
    private ImageView mNavigation;
    /**
     * Refresh icon; its click reloads _url, but the listener is only attached in onPageFinished.
     */
    private ImageView mRefreash;
    /**
     * Address loaded into the WebView. It is a single space when MainActivity supplies none, and
     * shouldOverrideUrlLoading compares it by exact string.
     */
    private String _url;
    private WebView webView;
    private TextView mTitle;
    /**
     * True lets the WebView follow links itself; false, used on the info pages, blocks every link
     * except one equal to _url.
     */
    private boolean mClickable = true;
    /**
     * Decides onReceivedSslError. It starts false and nothing in this class changes it, so each
     * SSL error cancels the load.
     */
    private boolean mContinueSSl = false;
    /**
     * Set by onCreateView before initWebView runs; it turns on zoom, the 56/60 dp margins and the
     * print hookup after each load.
     */
    private boolean isTicket = false;
    /**
     * Whether the current ticket has a calendar event; decides whether a tap on the calendar
     * button removes or adds one.
     */
    private boolean isAddedtoCalendar = false;
    private View view;
    private Button add_calender, print;
    private RelativeLayout btnLayout;
    private Context context;
    private DataBaseHelper db;
    /**
     * Calendar provider event ID of the current ticket as a decimal string, taken from the stored
     * list or from the last insert; Integer.parseInt reads it on removal.
     */
    private String EId;
    /**
     * Request code that routes the read/write calendar result back to onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Request code for the coarse and fine location pair.
     */
    private final int REQUEST_CODE_ASK_COARSE_LOCATION_PERMISSION = 100;
    /**
     * Starts at the current time. addReminderInCalendar replaces it from the flight_date argument,
     * and keeps this value when none of its branches match.
     */
    Calendar flightCalendar = new GregorianCalendar();

    /**
     * Read for BoughtType when hosted by MainActivity and for TransportationType elsewhere, each
     * defaulting to NationalFlight; these choose dates, titles and snackbar texts.
     */
    private SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_web_view, container, false);
        context = getActivity();
        db = DataBaseHelper.getInstance(context);
        prefs = this.getContext().getSharedPreferences(
                "jalvetix.ir", Context.MODE_PRIVATE);
        mLoadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        mRefreash = (ImageView) view.findViewById(R.id.refresh);
        mTitle = (TextView) view.findViewById(R.id.title);
        mNavigation = (ImageView) view.findViewById(R.id.navigation);
        db = DataBaseHelper.getInstance(getContext());
        add_calender = (Button) view.findViewById(R.id.add_to_calendar);
        print = (Button) view.findViewById(R.id.print);
        btnLayout = (RelativeLayout) view.findViewById(R.id.btn_layout);

        mNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map needs the UiUtils.isGooglePlayServicesAvailable check to pass; otherwise
                // only a snackbar appears. On API 23 and up location permission is checked first,
                // and below that the map opens directly.
                if (UiUtils.isGooglePlayServicesAvailable(getActivity())) {
                    if (Build.VERSION.SDK_INT >= 23)
                        RunTimePermissionLocation();
                    else
                        initialMapFragment();
                } else {
                    Snackbar.make(view.findViewById(R.id.root_web_view), "تا زمانی که گوگل پلی سرویس را آپدیت ننمایید، قادر به استفاده از این ویژگی نمی باشید", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        // The mode is chosen by comparing the host's simple class name to literal strings. A
        // renamed activity matches no branch and keeps the defaults: links followed, no ticket
        // features, title and buttons as in the layout.
        if (getContext().getClass().getSimpleName().equals("MainActivity")) {

            final MainActivity mainActivity = (MainActivity) getContext();
            // A null URL from the host becomes a single space so the equals checks below cannot
            // throw.
            if (((MainActivity) getContext()).UrlWebView() == null)
                _url = " ";
            else
                _url = ((MainActivity) getContext()).UrlWebView();

            // About page: links locked, every ticket button hidden, and back defers to the
            // activity's own back handling.
            if (_url.equals("https://www.travelapp.example/aboutUs.aspx")) {
                mClickable = false;
                btnLayout.setVisibility(View.GONE);
                print.setVisibility(View.GONE);
                isTicket = false;
                mNavigation.setVisibility(View.GONE);
                mTitle.setText("درباره سفرینو");
                ImageView mTouchBack = (ImageView) view.findViewById(R.id.touch_back);
                mTouchBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainActivity.onBackPressed();
                    }
                });
            } else if (_url.equals(AppConstants.getHostUrl() + "termsAndCondition.aspx")) {
                // Terms page inside MainActivity, with the same locked layout as the about page.
                mClickable = false;
                isTicket = false;
                btnLayout.setVisibility(View.GONE);
                print.setVisibility(View.GONE);
                mNavigation.setVisibility(View.GONE);
                mTitle.setText("قوانین و مقررات");
                ImageView mTouchBack = (ImageView) view.findViewById(R.id.touch_back);
                mTouchBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainActivity.onBackPressed();
                    }
                });
            } else if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                // Ticket mode inside MainActivity needs more than one back stack entry; otherwise
                // no branch applies. Navigation appears only for BoughtType NationalFlight, the
                // default. Its spotlight is stored on MainActivity so the back icon can hide it
                // before popping.
                if (prefs.getString("BoughtType", "NationalFlight").equals("NationalFlight")) {
                    mNavigation.setVisibility(View.VISIBLE);
                    ((MainActivity) getContext()).spotlightViewNavigation = UiUtils.showCase(getActivity(), mNavigation, "Navigation", "مسیریابی", "مسیریابی پیشرفته از مکان فعلی شما به سمت فرودگاه مبدا");
                }
                btnLayout.setVisibility(View.VISIBLE);
                // Printing a WebView needs API 19 (KitKat) for createPrintDocumentAdapter, so
                // below that the print button stays hidden.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    print.setVisibility(View.VISIBLE);
                }
                isTicket = true;
                mClickable = true;
                mTitle.setText("اطلاعات بلیط");
                ImageView mTouchBack = (ImageView) view.findViewById(R.id.touch_back);
                mTouchBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (((MainActivity) getContext()).spotlightViewNavigation != null)
                            ((MainActivity) getContext()).spotlightViewNavigation.setVisibility(View.GONE);
                        getFragmentManager().popBackStackImmediate();
                    }
                });
                addToCalendar();
            }

        } else if (getContext().getClass().getSimpleName().equals("AfterBankActivity")) {
            // Bank-payment result host: ticket mode, with refresh and navigation shown regardless
            // of ticket type.
            btnLayout.setVisibility(View.VISIBLE);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                print.setVisibility(View.VISIBLE);
            }
            mClickable = true;
            final AfterBankActivity afterBankActivity = (AfterBankActivity) getContext();
            _url = afterBankActivity.UrlWebView();

            ImageView mTouchBack = (ImageView) view.findViewById(R.id.touch_back);
            mRefreash.setVisibility(View.VISIBLE);
            mNavigation.setVisibility(View.VISIBLE);
            mTouchBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The host's title is reset before this fragment is popped.
                    afterBankActivity.changeTitle();
                    getFragmentManager().popBackStackImmediate();
                }
            });
            isTicket = true;
            mTitle.setText("اطلاعات بلیط");
            addToCalendar();

        } else if (getContext().getClass().getSimpleName().equals("AfterCreditActivity")) {
            // Credit-payment result host: same ticket setup as the bank branch, but back only
            // pops.
            btnLayout.setVisibility(View.VISIBLE);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                print.setVisibility(View.VISIBLE);
            }
            mClickable = true;
            final AfterCreditActivity afterCreditActivity = (AfterCreditActivity) getActivity();
            _url = afterCreditActivity.UrlWebView();

            ImageView mTouchBack = (ImageView) view.findViewById(R.id.touch_back);
            mRefreash.setVisibility(View.VISIBLE);
            mNavigation.setVisibility(View.VISIBLE);
            mTouchBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getFragmentManager().popBackStackImmediate();
                }
            });
            isTicket = true;
            addToCalendar();
            mTitle.setText("اطلاعات بلیط");

        } else if (getContext().getClass().getSimpleName().equals("FactorActivity") || getContext().getClass().getSimpleName().equals("FactorTrainActivity")
                || getContext().getClass().getSimpleName().equals("HotelFactorActivity") || getContext().getClass().getSimpleName().equals("HotelVoucherAfterBankActivity") ||
                getContext().getClass().getSimpleName().equals(("FlightInfoActivity"))) {
            // These hosts always get the terms page, whatever URL they hold. Hotel hosts add the
            // #hotel fragment, which stays in _url and so is part of the exact link check.
            _url = AppConstants.getHostUrl() + "termsAndCondition.aspx";
            if (getContext().getClass().getSimpleName().equals("HotelFactorActivity") || getContext().getClass().getSimpleName().equals("HotelVoucherAfterBankActivity"))
                _url = _url + "#hotel";

            mClickable = false;
            btnLayout.setVisibility(View.GONE);
            print.setVisibility(View.GONE);
            isTicket = false;
            mNavigation.setVisibility(View.GONE);
            mTitle.setText("قوانین و مقررات");
            ImageView mTouchBack = (ImageView) view.findViewById(R.id.touch_back);
            mTouchBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            });
        } else if (getContext().getClass().getSimpleName().equals("AfterBankTrainActivity") || getContext().getClass().getSimpleName().equals("AfterCreditTrainActivity")) {
            // Train result hosts: ticket mode without navigation. The URL comes from whichever of
            // the two activities is the host.
            btnLayout.setVisibility(View.VISIBLE);

            mNavigation.setVisibility(View.GONE);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                print.setVisibility(View.VISIBLE);
            }
            mClickable = true;
            if (getContext().getClass().getSimpleName().equals("AfterBankTrainActivity")) {
                final AfterBankTrainActivity afterBankTrainActivity = (AfterBankTrainActivity) getContext();
                _url = afterBankTrainActivity.UrlWebView();
            } else if (getContext().getClass().getSimpleName().equals("AfterCreditTrainActivity")) {
                final AfterCreditTrainActivity afterCreditTrainActivity = (AfterCreditTrainActivity) getContext();
                _url = afterCreditTrainActivity.UrlWebView();
            }

            ImageView mTouchBack = (ImageView) view.findViewById(R.id.touch_back);
            mRefreash.setVisibility(View.VISIBLE);

            mTouchBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            });
            isTicket = true;
            mTitle.setText("اطلاعات بلیط");
            addToCalendar();
        }

        initWebView();

        return view;
    }


    /**
     * Sets up the WebView from the mode flags, removes stored web data, installs the clients and
     * loads _url. It must run after onCreateView has set _url and isTicket.
     */
    private void initWebView() {
        webView = (WebView) view.findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        // Replaced by LOAD_NO_CACHE further down, which is the mode in effect for the load.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheEnabled(true);

        // Cache, history, the WebView database files and all cookies are removed before every
        // load, so each opening starts with no session from earlier pages.
        webView.clearCache(true);
        webView.clearHistory();

        this.getContext().deleteDatabase("webview.db");
        this.getContext().deleteDatabase("webviewCache.db");
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().removeAllCookie();

        // Ticket pages start at 100% scale with pinch zoom on, overriding the zoom-controls-off
        // setting above.
        if (isTicket) {
            webView.setInitialScale(100);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Top and bottom margins of 56 and 60 dp, converted to pixels with rounding. At
            // density 2.0, 56*2+0.5 = 112.5 gives 112 px and 60*2+0.5 = 120.5 gives 120 px.
            params.setMargins(0, (int) ((56 * metrics.density) + 0.5), 0, (int) ((60 * metrics.density) + 0.5));
            webView.setLayoutParams(params);
        }

        webView.getSettings().setUseWideViewPort(false);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The overlay covers each page load, including ones started by link clicks.
                mLoadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Refresh gets its listener only once a page has finished, so a tap before that
                // does nothing. Each finish attaches the same action again.
                mRefreash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl(_url);
                    }
                });
                mLoadingLayout.setVisibility(View.GONE);

                // Print is wired here rather than during setup, so it only works once a ticket
                // page has loaded.
                if (isTicket) {
                    setPrint();
                }

            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Proceeding also hides the overlay; cancelling stops the page from loading.
                if (mContinueSSl) {
                    handler.proceed();
                    mLoadingLayout.setVisibility(View.GONE);
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself; returning true marks it
                // handled. On locked pages every link returns true, and only a URL equal to _url
                // is loaded again by hand, so the reader cannot leave the page.
                super.shouldOverrideUrlLoading(view, url);
                boolean toLoad;
                if (mClickable) {
                    toLoad = false;
                } else {
                    if (url.equals(_url)) {
                        view.loadUrl(url);
                    }
                    toLoad = true;
                }
                return toLoad;
            }
        });

        webView.setFocusableInTouchMode(false);
        webView.setFocusable(false);

        // API 19 and up draw the WebView on a hardware layer. Older versions use a software layer
        // with high render priority.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.requestFocus(View.FOCUS_DOWN);
        // Loads whatever onCreateView set; a single space when MainActivity gave no URL.
        webView.loadUrl(_url);
    }

    /**
     * Attached after each finished ticket page. An exception while building the print job is
     * dropped and nothing is shown.
     */
    private void setPrint() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        createWebPrintJob(webView);
                    } catch (Exception e) {
                    }
                }

            });
        }
    }

    /**
     * Hands the WebView's current content to the system print service through its print document
     * adapter. The job is named after the app name plus " Document" and uses default print
     * attributes.
     */
    private void createWebPrintJob(WebView webPage) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

            print.setVisibility(View.VISIBLE);

            PrintManager printManager = (PrintManager) getActivity()
                    .getSystemService(Context.PRINT_SERVICE);

            PrintDocumentAdapter printAdapter = null;
            printAdapter = webPage.createPrintDocumentAdapter();

            printManager
                    .print(getString(R.string.app_name) + " " + "Document",
                            printAdapter, new PrintAttributes.Builder().build());
        }
    }

    /**
     * Inserts one two-hour event for the ticket into the device calendar, records it in the local
     * database, and adds alerts 3 hours and 1 day ahead. It returns false only when no writable
     * calendar exists. On success it switches the button to the remove label and sets
     * isAddedtoCalendar itself.
     */
    private boolean addReminderInCalendar() {

        Uri calendar = Uri.parse(getCalendarUriBase(true) + "events");

        ContentResolver cr = getContext().getContentResolver();
        TimeZone timeZone = TimeZone.getDefault();

        // Starts as now. Year, month, day, hour and minute are overwritten below, while seconds
        // and milliseconds keep their current values.
        Calendar _startTime = Calendar.getInstance();

        // In every case except a Train purchase under MainActivity, flight_date goes straight to
        // JalaliCalendar.getTrueGregorianDate. For that Train case it is first converted from
        // MM/dd/yyyy by ConvertGregorianToJalaliDate.
        if (!getContext().getClass().getSimpleName().equals("MainActivity"))
            flightCalendar = JalaliCalendar.getTrueGregorianDate(getArguments().getString("flight_date"));
        else if (prefs.getString("BoughtType", "NationalFlight").equals("NationalFlight"))
            flightCalendar = JalaliCalendar.getTrueGregorianDate(getArguments().getString("flight_date"));
        else if (prefs.getString("BoughtType", "NationalFlight").equals("Train"))
            flightCalendar = JalaliCalendar.getTrueGregorianDate(ConvertGregorianToJalaliDate(getArguments().getString("flight_date")));
        else if (prefs.getString("BoughtType", "NationalFlight").equals("Bus"))
            flightCalendar = JalaliCalendar.getTrueGregorianDate(getArguments().getString("flight_date"));
        else if (prefs.getString("BoughtType", "NationalFlight").equals("InternationalFlight"))
            flightCalendar = JalaliCalendar.getTrueGregorianDate(getArguments().getString("flight_date"));

        // leave_time must hold hour and minute separated by a colon: "14:30" splits into
        // hour-of-day 14 and minute 30. A value without a colon throws.
        _startTime.set(flightCalendar.get(Calendar.YEAR), flightCalendar.get(Calendar.MONTH), flightCalendar.get(Calendar.DAY_OF_MONTH), Integer.parseInt(getArguments().getString("leave_time").split(":")[0]), Integer.parseInt(getArguments().getString("leave_time").split(":")[1]));

        // The event goes into the device's first calendar that takes new events (access level 500,
        // contributor, or above). With none, nothing is added and false is returned.
        Long calendarId = CalendarHelper.getInstance().writableCalendarId();
        if (calendarId == null) {
            Snackbar.make(view.findViewById(R.id.root_web_view), "اطلاعات بلیط به تقویم اضافه نشد", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        // Keys are the calendar provider's event column names, written as literal strings.
        ContentValues values = new ContentValues();
        values.put("calendar_id", calendarId);

        // Hosts other than MainActivity choose the text by TransportationType (flight or train).
        // MainActivity uses BoughtType, where international flights share the flight text and bus
        // has its own. A type that matches none leaves title and description unset.
        if (!getContext().getClass().getSimpleName().equals("MainActivity")) {
            if (prefs.getString("TransportationType", "NationalFlight").equals("NationalFlight")) {
                values.put("title", getString(R.string.reminder_text_part1) + " " + getArguments().getString("to") + "  " + getString(R.string.reminder_text_part2));
                values.put("description", "پرواز " + getArguments().getString("from") + " به " + getArguments().getString("to") + " -  " + "هواپیمایی " + getArguments().getString("airline"));
            } else if (prefs.getString("TransportationType", "NationalFlight").equals("Train")) {
                values.put("title", getString(R.string.reminder_text_train_part1) + " " + getArguments().getString("to") + "  " + getString(R.string.reminder_text_train_part2));
                values.put("description", "حرکت قطار " + getArguments().getString("from") + " به " + getArguments().getString("to") + " -   " + getArguments().getString("airline"));
            }
        } else {
            if (prefs.getString("BoughtType", "NationalFlight").equals("NationalFlight") || prefs.getString("BoughtType", "NationalFlight").equals("InternationalFlight")) {
                values.put("title", getString(R.string.reminder_text_part1) + " " + getArguments().getString("to") + "  " + getString(R.string.reminder_text_part2));
                values.put("description", "پرواز " + getArguments().getString("from") + " به " + getArguments().getString("to") + " -  " + "هواپیمایی " + getArguments().getString("airline"));
            } else if (prefs.getString("BoughtType", "NationalFlight").equals("Train")) {
                values.put("title", getString(R.string.reminder_text_train_part1) + " " + getArguments().getString("to") + "  " + getString(R.string.reminder_text_train_part2));
                values.put("description", "حرکت قطار " + getArguments().getString("from") + " به " + getArguments().getString("to") + " -   " + getArguments().getString("airline"));
            } else if (prefs.getString("BoughtType", "NationalFlight").equals("Bus")) {
                values.put("title", getString(R.string.reminder_text_bus_part1) + " " + getArguments().getString("to") + "  " + getString(R.string.reminder_text_bus_part2));
                values.put("description", "حرکت اتوبوس " + getArguments().getString("from") + " به " + getArguments().getString("to") + " -   " + getArguments().getString("airline"));
            }
        }

        // allDay 0 makes this a timed event rather than a whole-day entry.
        values.put("allDay", 0);
        values.put("dtstart", _startTime.getTimeInMillis());
        // End is start plus 3,600,000 * 2 = 7,200,000 ms, two hours later.
        values.put("dtend", _startTime.getTimeInMillis() + (3600000 * 2));
        // Uses the device's default zone, the same zone _startTime was built in.
        values.put("eventTimezone", timeZone.getID());
        values.put("hasAlarm", 1);

        // The returned URI ends with the new event's ID, for example .../events/57.
        Uri event = cr.insert(calendar, values);

        // Stored as one string joining the event ID and ticket_number with a slash, for example
        // "57/" followed by the ticket number.
        db.InsertEventItem(event.getLastPathSegment() + "/" + getArguments().getString("ticket_number"));
        // Kept so a later tap can remove exactly this event.
        EId = event.getLastPathSegment();

        // reminder insert
        Uri REMINDERS_URI = Uri.parse(getCalendarUriBase(true)
                + "reminders");
        // Reminders point at the event through event_id, so they can only be inserted after the
        // event exists.
        ContentValues values1 = new ContentValues();
        values1.put("event_id", Long.parseLong(event.getLastPathSegment()));
        // Method 1 is the alert method of the provider's reminders table; minutes is the lead
        // time, here 180, three hours before departure.
        values1.put("method", 1);
        values1.put("minutes", 180);

        cr.insert(REMINDERS_URI, values1);

        // insert reminder one day before

        Uri REMINDERS_URI2 = Uri.parse(getCalendarUriBase(true)
                + "reminders");
        ContentValues values2 = new ContentValues();
        values2.put("event_id", Long.parseLong(event.getLastPathSegment()));
        values2.put("method", 1);
        // 1440 minutes = 24 hours, the alert one day before.
        values2.put("minutes", 1440);

        cr.insert(REMINDERS_URI2, values2);

        // The method leaves the button in the remove state itself; its callers then set the same
        // label and flag again.
        add_calender.setText("حذف از تقویم");
        isAddedtoCalendar = true;
        return true;
    }

    /**
     * Parses a Gregorian string in MM/dd/yyyy form and returns JalaliCalendar's text for that
     * date. A parse failure is caught and mDate stays null when passed to getJalaliDate.
     */
    private String ConvertGregorianToJalaliDate(String date) {
        JalaliCalendar jd = new JalaliCalendar();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date mDate = null;

        try {
            mDate = dateFormat.parse(date);
        } catch (Exception e) {
        }

        return jd.getJalaliDate(mDate);
    }

    private String getCalendarUriBase(boolean eventUri) {
        Uri calendarURI = null;
        try {
            if (android.os.Build.VERSION.SDK_INT <= 7) {
                calendarURI = eventUri ? Uri.parse("content://calendar/")
                        : Uri.parse("content://calendar/calendars");
            } else {
                calendarURI = eventUri ? Uri.parse("content://com.android.calendar/")
                        : Uri.parse("content://com.android.calendar/calendars");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendarURI.toString();
    }

    /**
     * Collects whichever of read and write calendar is not granted. If any is missing, a dialog
     * explains why and its button sends the request, answered under the calendar request code. If
     * both are granted, the event is added now and the host is told.
     */
    private void RunTimePermissionCalendar() {

        List<String> deniedNames = new ArrayList<>();

        List<String> permissions = new ArrayList<>();

        // addPermission also puts the missing permission in the list and may show a settings
        // snackbar; the names only count as denied here.
        if (!addPermission(permissions, Manifest.permission.READ_CALENDAR, "عدم اجازه دسترسی به تقویم"))
            deniedNames.add("Read Calendar");

        if (!addPermission(permissions, Manifest.permission.WRITE_CALENDAR, "عدم اجازه دسترسی به تقویم"))
            deniedNames.add("Write Calendar");

        if (permissions.size() > 0) {
            if (deniedNames.size() > 0) {
                showMessageOKCancel("با دادن اجازه دسترسی به تقویم دستگاه، امکان اضافه شدن اطلاعات و زمان پرواز به تقویمتان میسر میشود.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    }
                });
            } else {
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        } else if (addReminderInCalendar()) {
            // Same success steps as the pre-23 path in the addToCalendar listener.
            ShowSnackbar(true);
            add_calender.setText("حذف از تقویم");
            addToCal(getContext().getClass().getSimpleName());
            isAddedtoCalendar = true;
        }
    }

    /**
     * Same pattern for location: coarse is checked with checkLocationPermission and fine with
     * addPermission, both showing the GPS message. If both are already granted the map opens at
     * once.
     */
    private void RunTimePermissionLocation() {

        List<String> deniedNames = new ArrayList<>();

        List<String> permissions = new ArrayList<>();

        if (!checkLocationPermission(permissions, Manifest.permission.ACCESS_COARSE_LOCATION))
            deniedNames.add("Coarse Location");

        if (!addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION, "عدم اجازه دسترسی به جی پی اس"))
            deniedNames.add("Fine Location");

        if (permissions.size() > 0) {
            if (deniedNames.size() > 0) {
                showMessageOKCancel("برای مسیریابی به فرودگاه، نیاز به دسترسی مختصات کنونی شما می باشیم",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_ASK_COARSE_LOCATION_PERMISSION);
                            }
                        });
            } else {
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_ASK_COARSE_LOCATION_PERMISSION);
            }
        } else {
            initialMapFragment();
        }
    }

    /**
     * Works like addPermission with a fixed GPS message: a missing permission is added to result
     * and false returned; true means it is granted.
     */
    private boolean checkLocationPermission(List<String> result, String permission) {
        boolean ret = false;
        if (ContextCompat.checkSelfPermission(getContext(), permission)
                != PackageManager.PERMISSION_GRANTED) {
            result.add(permission);
            // When no rationale would be shown, which covers both never asked and asked with
            // further prompts turned off, a snackbar offers to open this app's details page in
            // system settings so the permission can be granted there.
            if (!shouldShowRequestPermissionRationale(permission)) {

                Snackbar snackbar = Snackbar.make(view.findViewById(R.id.root_web_view), "عدم اجازه دسترسی به جی پی اس", Snackbar.LENGTH_LONG).setAction("دسترسی", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    }
                });
                snackbar.show();
            }
        } else
            ret = true;
        return ret;
    }

    /**
     * Returns true when the permission is already granted. Otherwise it appends it to result, may
     * show message in a snackbar with a settings action, and returns false; callers build the
     * request from the list.
     */
    private boolean addPermission(List<String> result, String permission, String message) {
        boolean ret = false;
        if (ContextCompat.checkSelfPermission(getContext(), permission)
                != PackageManager.PERMISSION_GRANTED) {
            result.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {

                Snackbar snackbar = Snackbar.make(view.findViewById(R.id.root_web_view), message, Snackbar.LENGTH_LONG).setAction("دسترسی", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    }
                });
                snackbar.show();
            }
        } else
            ret = true;
        return ret;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_COARSE_LOCATION_PERMISSION: {

                // Both start as granted, so a permission missing from the result arrays counts as
                // granted, and each returned pair overwrites its entry. Example: coarse granted
                // and fine denied leaves fine denied and the map stays closed.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for location permissions
                if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    initialMapFragment();
                }
            }
            break;
            // Same pattern as the location case, except that an empty result adds nothing. Read and
            // write calendar must both end up granted before the event is added and the label,
            // flag and host activity are updated.
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_CALENDAR, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for Permissions
                if (grantResults.length > 0
                        && perms.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    // With no writable calendar nothing else changes; the snackbar from
                    // addReminderInCalendar is the only feedback.
                    if (!addReminderInCalendar())
                        break;
                    ShowSnackbar(true);
                    add_calender.setText("حذف از تقویم");
                    addToCal(getContext().getClass().getSimpleName());
                    isAddedtoCalendar = true;
                }
            }
            break;
            // Other request codes go to the default fragment handling.
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Single-button dialog; if it is dismissed without the button, no permission request is sent.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton("خُب", okListener)
                .create()
                .show();
    }

    private int DeleteCalendarEntry(int entryID) {
        Uri uri = null;
        uri = ContentUris.withAppendedId(getCalendarUriBase(), entryID);

        int rows = getContext().getContentResolver()
                .delete(uri, null, null);

        return rows;
    }

    /**
     * Events table URI; the string-returning overload with the same name builds a base that
     * callers extend instead.
     */
    private Uri getCalendarUriBase() {
        Uri calendarURI = null;
        if (android.os.Build.VERSION.SDK_INT <= 7) {
            calendarURI = Uri.parse("content://calendar/events");
        } else {
            calendarURI = Uri.parse("content://com.android.calendar/events");
        }
        return calendarURI;
    }

    /**
     * Restores the calendar button for this ticket from the local event list and wires its toggle.
     * Each ticket branch of onCreateView calls it before initWebView.
     */
    private void addToCalendar() {

        List<EventId> list = db.getEventId();
        if (list.size() == 0) {
            add_calender.setText("افزودن به تقویم");
        } else {
            // The index is 1-based and reads i - 1. A match sets the remove label, the flag and
            // EId, then stops. Every non-match resets to the add state, so with no match the
            // button ends as add and the flag is false. An empty list only sets the label and
            // leaves isAddedtoCalendar as it was. A page opened with no ticket (a ticket's URL
            // alone) matches none.
            for (int i = 1; i <= list.size(); i++) {
                if (getArguments() != null && list.get(i - 1).getTicketNumber().equals(getArguments().getString("ticket_number"))) {
                    add_calender.setText("حذف از تقویم");
                    isAddedtoCalendar = true;
                    EId = list.get(i - 1).getEventID();
                    break;
                } else {
                    add_calender.setText("افزودن به تقویم");
                    isAddedtoCalendar = false;
                }
            }
        }

        // Only ticket modes call this, so the button bar is made visible here as well.
        btnLayout.setVisibility(View.VISIBLE);

        add_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal order: local record, button state, provider event, snackbar, then the
                // host update. EId must hold a decimal ID or parseInt throws.
                if (isAddedtoCalendar) {
                    db.deleteItemEvent(EId);
                    add_calender.setText("افزودن به تقویم");
                    isAddedtoCalendar = false;
                    DeleteCalendarEntry(Integer.parseInt(EId));
                    ShowSnackbar(false);
                    addToCal(getContext().getClass().getSimpleName());
                } else if (Build.VERSION.SDK_INT >= 23) {
                    // API 23 and up go through the permission flow, which adds the event by itself
                    // once both calendar permissions are granted.
                    RunTimePermissionCalendar();
                } else if (addReminderInCalendar()) {
                    // Below API 23 runtime permission does not apply, so the event is added
                    // directly.
                    ShowSnackbar(true);
                    add_calender.setText("حذف از تقویم");
                    addToCal(getContext().getClass().getSimpleName());
                    isAddedtoCalendar = true;
                }
            }
        });

    }

    /**
     * Tells a payment-result host that this ticket's calendar state changed, chosen by the kind
     * argument. For return it passes the host's return field with true, for departure the
     * departure field with false, for oneway the return field with false. MainActivity and any
     * other host are not told.
     */
    private void addToCal(String activityName) {

        if (activityName.equals("AfterBankActivity")) {
            if (getArguments().getString("kind").equals("return"))
                ((AfterBankActivity) getContext()).addToCalendar(((AfterBankActivity) getContext()).mAddToCalendarReturn, true);
            else if (getArguments().getString("kind").equals("departure"))
                ((AfterBankActivity) getContext()).addToCalendar(((AfterBankActivity) getContext()).mAddToCalendarDeparture, false);
            else if (getArguments().getString("kind").equals("oneway"))
                ((AfterBankActivity) getContext()).addToCalendar(((AfterBankActivity) getContext()).mAddToCalendarReturn, false);
        } else if (activityName.equals("AfterCreditActivity")) {
            if (getArguments().getString("kind").equals("return"))
                ((AfterCreditActivity) getContext()).addToCalendar(((AfterCreditActivity) getContext()).mAddToCalendarReturn, true);
            else if (getArguments().getString("kind").equals("departure"))
                ((AfterCreditActivity) getContext()).addToCalendar(((AfterCreditActivity) getContext()).mAddToCalendarDeparture, false);
            else if (getArguments().getString("kind").equals("oneway"))
                ((AfterCreditActivity) getContext()).addToCalendar(((AfterCreditActivity) getContext()).mAddToCalendarReturn, false);
        } else if (activityName.equals("AfterBankTrainActivity")) {
            // The train hosts expose these fields as static members, read through the class.
            if (getArguments().getString("kind").equals("return"))
                ((AfterBankTrainActivity) getContext()).addToCalendar(AfterBankTrainActivity.mAddToCalendarReturn, true);
            else if (getArguments().getString("kind").equals("departure"))
                ((AfterBankTrainActivity) getContext()).addToCalendar(AfterBankTrainActivity.mAddToCalendarDeparture, false);
            else if (getArguments().getString("kind").equals("oneway"))
                ((AfterBankTrainActivity) getContext()).addToCalendar(AfterBankTrainActivity.mAddToCalendarReturn, false);

        } else if (activityName.equals("AfterCreditTrainActivity")) {
            if (getArguments().getString("kind").equals("return"))
                ((AfterCreditTrainActivity) getContext()).addToCalendar(AfterCreditTrainActivity.mAddToCalendarReturn, true);
            else if (getArguments().getString("kind").equals("departure"))
                ((AfterCreditTrainActivity) getContext()).addToCalendar(AfterCreditTrainActivity.mAddToCalendarDeparture, false);
            else if (getArguments().getString("kind").equals("oneway"))
                ((AfterCreditTrainActivity) getContext()).addToCalendar(AfterCreditTrainActivity.mAddToCalendarReturn, false);
        }

    }

    /**
     * Added chooses between the added and removed message for the current ticket type. Outside
     * MainActivity only train and national flight have text; a type that matches nothing shows the
     * single-space placeholder.
     */
    private void ShowSnackbar(boolean Added) {
        String title = " ";

        if (!getContext().getClass().getSimpleName().equals("MainActivity")) {
            if (prefs.getString("TransportationType", "NationalFlight").equals("Train")) {
                title = (Added) ? "اطلاعات حرکت قطار به تقویم اضافه شد" : "اطلاعات حرکت قطار از تقویم حذف شد";
            } else if (prefs.getString("TransportationType", "NationalFlight").equals("NationalFlight")) {
                title = (Added) ? "اطلاعات پرواز به تقویم اضافه شد" : "اطلاعات پرواز از تقویم حذف شد";
            }
        } else {
            if (prefs.getString("BoughtType", "NationalFlight").equals("Train")) {
                title = (Added) ? "اطلاعات حرکت قطار به تقویم اضافه شد" : "اطلاعات حرکت قطار از تقویم حذف شد";
            } else if (prefs.getString("BoughtType", "NationalFlight").equals("NationalFlight")) {
                title = (Added) ? "اطلاعات پرواز به تقویم اضافه شد" : "اطلاعات پرواز از تقویم حذف شد";
            } else if (prefs.getString("BoughtType", "NationalFlight").equals("Bus")) {
                title = (Added) ? "اطلاعات حرکت اتوبوس به تقویم اضافه شد" : "اطلاعات حرکت اتوبوس از تقویم حذف شد";
            } else if (prefs.getString("BoughtType", "NationalFlight").equals("InternationalFlight")) {
                title = (Added) ? "اطلاعات پرواز به تقویم اضافه شد" : "اطلاعات پرواز از تقویم حذف شد";
            }
        }


        Snackbar snackbar = Snackbar.make(view.findViewById(R.id.root_web_view), title, Snackbar.LENGTH_SHORT);

        snackbar.show();
    }

    /**
     * Starts the map screen with the departure city's code in the IATACODE extra; the from
     * argument defaults to "SHZ" when absent.
     */
    private void initialMapFragment() {
        Intent intent = new Intent(getActivity(), MapFragment.class);
        // With city data loaded in MainActivity.mResponseCity, the code comes from
        // City.GetIdByName. Otherwise UiUtils.getNameCityFlight is tried, and a "notFound" result
        // opens nothing and shows a not-found snackbar.
        if (MainActivity.mResponseCity != null) {
            intent.putExtra("IATACODE", City.GetIdByName(getArguments().getString("from", "SHZ")));
            startActivity(intent);
        } else if (!UiUtils.getNameCityFlight(getArguments().getString("from", "SHZ")).equals("notFound")) {
            // getNameCityFlight is called again with the same input to fill the extra.
            intent.putExtra("IATACODE", UiUtils.getNameCityFlight(getArguments().getString("from", "SHZ")));
            startActivity(intent);
        } else {
            Snackbar.make(view.findViewById(R.id.root_web_view), "فرودگاه مورد نظر پیدا نشد", Snackbar.LENGTH_SHORT).show();
        }
    }
}
