/*
 * Shows a date-picker dialog that works in either the Jalali or the Gregorian calendar and returns
 * one date or a departure/return range. Calendar inflates the layout, binds the views and click
 * handling, and then changeDateKind reads the calendar kind from shared preferences. initialDay
 * rebuilds the grid: it finds today's date and the blank cells before day one of the current
 * month, marks any preselected dates in a 365-cell Boolean list and passes that list to a new
 * MonthAdapter. Taps on cells go through initialMonthAdapter, which tracks the range positions,
 * and then setDepartureDate, which formats the dates and the description line. The accept button
 * passes the stored text and dates to the ICallbackCalendarDialog, and show can route that
 * callback to a CalendarListener.
 */
package ir.jalvetix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.calendar.MonthAdapter;
import ir.jalvetix.global.interfaces.ICallbackCalendarDialog;
import co.belrario.play.global.utils.CalendarRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static ir.jalvetix.utils.UiUtils.convertDayofJalaliYeartoMonth;
import static ir.jalvetix.utils.UiUtils.convertDayofMonthToMonth;
import static ir.jalvetix.utils.UiUtils.convertToMonthDay;
import static ir.jalvetix.utils.UiUtils.fixMonthDayFormat;
import static ir.jalvetix.utils.UiUtils.getGregorianDayOfYear;
import static ir.jalvetix.utils.UiUtils.getGregorianDayofWeek;
import static ir.jalvetix.utils.UiUtils.getGregorianMonthString;
import static ir.jalvetix.utils.UiUtils.getJalaliDayOfYear;
import static ir.jalvetix.utils.UiUtils.getPersianDayofWeek;
import static ir.jalvetix.utils.UiUtils.getPersianMonthString;
import static ir.jalvetix.utils.UiUtils.totalDaysOfYear;

/**
 * The instance is itself the click handler for the buttons and arrows. Calendar does not reset
 * JumpCalendar, dep_pos, ret_pos, Departure or Return, so if the same instance opens the dialog
 * again, those values carry over from the previous opening.
 */
public class CalendarDialog implements View.OnClickListener {


    private CalendarRecyclerView mCalendarRv;
    private GridLayoutManager mGridLayoutManager;
    private MonthAdapter mAdapter;
    private TextView mCurrentDate,mDateDescription, mAccept, mReject,mChangeDatekind;
    private ImageView mNextPersianMonth, mPrePersianMonth;
    /**
     * Number of empty grid cells before day 1 of the current month, set in initialDay. Every
     * conversion between a grid position and a day of the year adds or subtracts it.
     */
    private int startDay;
    private ICallbackCalendarDialog listenerCalendar;
    private SimpleDateFormat sdf;
    private String currentDateandTime;
    /**
     * Today's month number in the calendar shown. The header month is this value plus
     * JumpCalendar, wrapped to the range 1 to 12.
     */
    private int currentMonth;
    /**
     * Jalali year shown in the header; the arrows step it when the header crosses a year end.
     * currentYearReturn takes the year of a picked return date.
     */
    private int currentYear, currentYearReturn;
    private NumberUtil numberUtil;
    /**
     * The dialog this instance opened, dismissed by its own buttons.
     */
    private AlertDialog alert;
    private Context context;
    private Activity activity;
    private View view;
    private SharedPreferences prefs;
    private CalendarTool ct;
    /**
     * Gregorian counterparts of currentYear and currentYearReturn, used the same way while
     * isGregorian is true.
     */
    private int currentYearGregorian, currentYearReturnGregorian;
    private boolean isGregorian,isTwoways;
    /**
     * inputDateString is the preselection: "year/month/day", or two such strings joined by "-" in
     * two-way mode. selectedDepartureDate holds the departure of the current two-way pick, and
     * selectedDepartureDateSimple holds its "day month" label. mDateText, mDepartureDate and
     * mReturnDate are what accept sends.
     */
    private String inputDateString,  selectedDepartureDate, selectedDepartureDateSimple,mDateText, mDepartureDate, mReturnDate,businessType;
    /**
     * Years of the preselected dates, with 0 meaning none was given. Each is compared with today's
     * year to decide whether its cell belongs to the next year.
     */
    private int inputDepartureYear, inputDepartureYearGregorian, inputRetunYear, inputRetunYearGregorian;
    private TextView mon, tue, wed, thu, fri, sat, sun;
    /**
     * One flag per grid cell, true where a preselected date sits. The list has a fixed size of 365
     * and starts out holding nulls, so initialDay fills it with false before marking any cells.
     */
    private List<Boolean> list = new ArrayList<>(Arrays.asList(new Boolean[365]));
    /**
     * Number of months moved forward from the current month with the arrows, kept between 0 and 10
     * by onClick.
     */
    private int JumpCalendar = 0,initialPosition;
    /**
     * In two-way mode, Departure becomes true once a departure is recorded and Return once the
     * return is. When both are true the range is complete, and the next tap starts a new one.
     */
    public boolean Departure = false, Return = false;
    /**
     * Filled with the screen metrics in Calendar; changeDateKind uses its density to turn dp sizes
     * into pixels.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Grid positions of the two-way departure and return taps, each -1 while not picked.
     */
    private int dep_pos = -1,ret_pos = -1;

    /**
     * Builds and shows the dialog. The order matters. bindView must find the views in the freshly
     * inflated layout before setOnclick and initialDate use them, and displayMetrics must be
     * filled before changeDateKind sizes the grid. The dialog is created and shown only after its
     * content is ready. The callback has to be set with setListener before the user taps accept,
     * because onClick calls it directly.
     */
    public void Calendar(final Activity hostActivity, Context context, int inputDepartureYear, int inputRetunYear, int inputDepartureYearGregorian, int inputRetunYearGregorian,
                         String inputDateString, boolean isTwoways,String businessType) {
        this.context = context;
        this.activity = hostActivity;
        this.inputDepartureYear = inputDepartureYear;
        this.inputRetunYear = inputRetunYear;
        this.inputDepartureYearGregorian = inputDepartureYearGregorian;
        this.inputRetunYearGregorian = inputRetunYearGregorian;
        this.isTwoways = isTwoways;
        this.inputDateString = inputDateString;
        this.businessType = businessType;
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        view = LayoutInflater.from(context).inflate(R.layout.calendar_dialog, null);
        // The density read here scales the grid's 240dp height and its margins in changeDateKind.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        builder.setView(view);
        bindView();
        setOnclick();
        initialDate();
        alert = builder.create();
        alert.show();
        // Rewrites the header whenever the scroll state changes. The month wraps by modulo: with
        // currentMonth 11 and JumpCalendar 2, (11 + 2 − 1) % 12 + 1 gives 1. The year shown is
        // whatever onClick last left in currentYear or currentYearGregorian.
        mCalendarRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The worker thread only posts the update back through runOnUiThread, since the
                // TextView may be changed only on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        hostActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isGregorian) {
                                    mCurrentDate.setText(UiUtils.getPersianMonthString((currentMonth + JumpCalendar - 1) % 12 + 1) +
                                            " " + numberUtil.toPersianNumber(String.valueOf(currentYear)));
                                } else {
                                    mCurrentDate.setText(UiUtils.getGregorianMonthString((currentMonth + JumpCalendar - 1) % 12 + 1) +
                                            " " + String.valueOf(currentYearGregorian));
                                }
                            }
                        });
                    }
                }).start();
            }
        });

    }

    /**
     * Looks up every view in the inflated layout; thu is bound to the id "tur". It also creates
     * the 7-column grid manager, which initialDay attaches to the list later.
     */
    private void bindView() {
        mCalendarRv = (CalendarRecyclerView) view.findViewById(R.id.calendar_rv);
        mCurrentDate = (TextView) view.findViewById(R.id.current_month);
        mDateDescription = (TextView) view.findViewById(R.id.date_description);
        mAccept = (TextView) view.findViewById(R.id.accept);
        mReject = (TextView) view.findViewById(R.id.cancel);
        mChangeDatekind = (TextView) view.findViewById(R.id.change_date_kind);
        sat = (TextView) view.findViewById(R.id.sat);
        sun = (TextView) view.findViewById(R.id.sun);
        mon = (TextView) view.findViewById(R.id.mon);
        tue = (TextView) view.findViewById(R.id.tue);
        wed = (TextView) view.findViewById(R.id.wed);
        thu = (TextView) view.findViewById(R.id.tur);
        fri = (TextView) view.findViewById(R.id.fri);
        mNextPersianMonth = (ImageView) view.findViewById(R.id.next_persian);
        mPrePersianMonth = (ImageView) view.findViewById(R.id.pre_persian);
        mGridLayoutManager = new GridLayoutManager(context, 7);
        mCalendarRv.setNestedScrollingEnabled(false);
    }

    /**
     * One handler serves accept, cancel, the calendar toggle and both month arrows; onClick tells
     * them apart by view id.
     */
    private void setOnclick() {
        mAccept.setOnClickListener(this);
        mReject.setOnClickListener(this);
        mChangeDatekind.setOnClickListener(this);
        mNextPersianMonth.setOnClickListener(this);
        mPrePersianMonth.setOnClickListener(this);
    }

    /**
     * Creates the digit converter and opens the "jalvetix.ir" preferences, both of which
     * changeDateKind needs. changeDateKind then builds the grid for the stored calendar kind.
     */
    private void initialDate() {
        numberUtil = new NumberUtil(context);
        prefs = context.getSharedPreferences("jalvetix.ir", Context.MODE_PRIVATE);
        changeDateKind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_persian:
                JumpCalendar++;
                // Forward arrow. The target cell is JumpCalendar * 31 + 35, which must stay below
                // 366, so at most 10 steps forward are allowed. At 10 the target is 345; at 11 it
                // would be 376, so the step is undone.
                if (JumpCalendar * 31 + 35 < 366)
                    mCalendarRv.smoothScrollToPosition(JumpCalendar * 31 + 35);
                else {
                    JumpCalendar--;
                    break;
                }
                // The year rolls over only when the header moves into month 1. For example, with
                // currentMonth 11, JumpCalendar reaching 2 makes the sum 13.
                if (JumpCalendar + currentMonth == 13) {
                    if (isGregorian) {
                        currentYearGregorian++;
                    } else {
                        currentYear++;
                    }
                }
                break;
            case R.id.pre_persian:
                JumpCalendar--;
                // Back arrow. The target is JumpCalendar * 31, so returning to 0 scrolls to
                // position 0. A step below 0 is undone.
                if (JumpCalendar > -1)
                    mCalendarRv.smoothScrollToPosition(31 + (JumpCalendar - 1) * 31);
                else {
                    JumpCalendar = 0;
                    break;
                }
                // The year steps back only when leaving month 1 of the next year. With
                // currentMonth 11, JumpCalendar falling from 2 to 1 makes the sum 12.
                if (JumpCalendar + currentMonth == 12) {
                    if (isGregorian) {
                        currentYearGregorian--;
                    } else {
                        currentYear--;
                    }
                }
                break;
            case R.id.accept:
                // Accept reports only complete picks: both dates in two-way mode, or just the
                // departure otherwise. The calendar kind it sends is read again from preferences.
                // The dialog closes whether or not the callback runs.
                if ((isTwoways && mDepartureDate!=null && mReturnDate!=null) || (!isTwoways && mDepartureDate!=null))
                    listenerCalendar.onCallbackCalendarDialog(mDateText, mDepartureDate, mReturnDate, prefs.getBoolean("isGregorian", false));
                alert.dismiss();
                break;
            case R.id.cancel:
                alert.dismiss();
                break;
            case R.id.change_date_kind:
                // Switching calendar kind starts again from the current month and drops the
                // preselected input and any pick, whose digits and year belong to the other calendar.
                JumpCalendar=0;
                inputDateString=null;
                dep_pos = -1;
                ret_pos = -1;
                Departure = false;
                Return = false;
                setDates(null, null);
                // Flips the stored flag, then rebuilds. changeDateKind reads the flag back, so the
                // write must come first. apply updates the in-memory preferences at once, so that
                // read already sees the new value.
                if (prefs.getBoolean("isGregorian", false)) {
                    prefs.edit().putBoolean("isGregorian", false).apply();
                    changeDateKind();
                } else {
                    prefs.edit().putBoolean("isGregorian", true).apply();
                    changeDateKind();
                }
                break;
        }
    }

    /**
     * Applies the stored calendar kind to the view: layout direction, weekday letters, toggle
     * label, grid contents and grid size. Gregorian is laid out left to right and Jalali right to
     * left, and the margins differ to match.
     */
    private void changeDateKind() {
        isGregorian = prefs.getBoolean("isGregorian", false);
        if (isGregorian) {
            // setLayoutDirection exists only from API 17 onward, so older devices keep the default
            // direction.
            if (Build.VERSION.SDK_INT >= 17) {
                mCalendarRv.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            sat.setText("S");
            sun.setText("F");
            mon.setText("T");
            tue.setText("W");
            wed.setText("T");
            thu.setText("M");
            fri.setText("S");
            // The toggle shows the name of the calendar it would switch to.
            mChangeDatekind.setText("شمسی");
            initialDay(isGregorian);
            // The 240dp height is rounded to pixels. At density 2.0 this is (int)(480 + 0.5) =
            // 480; at density 1.5 it is 360.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (240 * displayMetrics.density + 0.5f));
            params.setMargins((int) (4 * displayMetrics.density + 0.5f), (int) (8 * displayMetrics.density + 0.5f), (int) (2 * displayMetrics.density + 0.5f), 0);
            // Places the grid below the view with id fri, one of the weekday labels.
            params.addRule(RelativeLayout.BELOW, R.id.fri);
            mCalendarRv.setLayoutParams(params);
        } else {
            if (Build.VERSION.SDK_INT >= 17) {
                mCalendarRv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            sat.setText("ش");
            sun.setText("ی");
            mon.setText("د");
            tue.setText("س");
            wed.setText("چ");
            thu.setText("پ");
            fri.setText("ج");
            mChangeDatekind.setText("میلادی");
            initialDay(isGregorian);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (240 * displayMetrics.density + 0.5f));
            params.setMargins(0, (int) (8 * displayMetrics.density + 0.5f), (int) (6 * displayMetrics.density + 0.5f), 0);
            params.addRule(RelativeLayout.BELOW, R.id.fri);
            mCalendarRv.setLayoutParams(params);
        }
    }

    /**
     * Rebuilds the grid starting from today's month. Today's Gregorian date goes into
     * CalendarTool, which supplies the fields of both calendars. The method then fixes the
     * displayed year, startDay and the header, marks preselected dates in list, and installs a new
     * MonthAdapter. The grid always opens at today's month, whatever date is preselected.
     */
    private void initialDay(boolean gregorian) {
        sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        // Locale.US fixes the pattern's digits, and toLatinNumber converts any other digits before
        // the parts are parsed.
        currentDateandTime = numberUtil.toLatinNumber(sdf.format(new Date()));
        // Splitting on "/" yields year, month and day, in that order.
        ct = new CalendarTool(Integer.valueOf(currentDateandTime.split("/")[0]), Integer.valueOf(currentDateandTime.split("/")[1]),
                Integer.valueOf(currentDateandTime.split("/")[2]));
        if (gregorian) {
            if (!isTwoways) {
                // The input year is taken only when it equals today's year, so every branch here
                // leaves today's Gregorian year.
                if (inputDepartureYearGregorian != 0 && inputDepartureYearGregorian == ct.getGregorianYear())
                    currentYearGregorian = inputDepartureYearGregorian;
                else
                    currentYearGregorian = ct.getGregorianYear();
            } else {
                if (inputDepartureYearGregorian != 0 && inputDepartureYearGregorian == ct.getGregorianYear())
                    currentYearGregorian = inputDepartureYearGregorian;
                else
                    currentYearGregorian = ct.getGregorianYear();
                if (inputRetunYearGregorian != 0 && inputRetunYearGregorian == ct.getGregorianYear())
                    currentYearReturnGregorian = inputRetunYearGregorian;
                else
                    currentYearReturnGregorian = ct.getGregorianYear();
            }
            // startDay is (w − d) mod 7 as a non-negative count, where d is today's day of the
            // month and w is the value getGregorianDayofWeek returns for today. For d = 10 and w =
            // 2, d − w = 8 > 0, 8 % 7 = 1 and (7 − 1) % 7 = 6 blank cells. For d = 3 and w = 5 the
            // else branch gives 2.
            if (ct.getGregorianDay() - getGregorianDayofWeek(ct.getDayOfWeek()) > 0)
                startDay = (7 - Math.abs((ct.getGregorianDay() - getGregorianDayofWeek(ct.getDayOfWeek())) % 7)) % 7;
            else
                startDay = getGregorianDayofWeek(ct.getDayOfWeek()) - ct.getGregorianDay();
            currentMonth = ct.getGregorianMonth();
            mCurrentDate.setText(getGregorianMonthString(currentMonth) + " " + currentYearGregorian);

            // Only these three business types set a prompt; any other type keeps the layout's
            // text.
            if (businessType.equals("Train") || businessType.equals("NationalFlight"))
                mDateDescription.setText("Select departure date");
            else if (businessType.equals("Hotel"))
                mDateDescription.setText("Select checkin date");

            mCalendarRv.setLayoutManager(mGridLayoutManager);
            mCalendarRv.setHasFixedSize(true);
            // Clears the marks from any earlier build, and replaces the initial nulls, before the
            // preselection is marked.
            Collections.fill(list, false);
            if (isTwoways) {
                // The preselection is "departure-return", and each part is "year/month/day" in
                // Latin or Persian digits. Each part is split and its pieces passed in (day,
                // month, year) order, the order the day-of-year helpers take. In two-way mode, a
                // string without a dash marks nothing.
                if (inputDateString != null && inputDateString.contains("-")) {
                    // Cell index = day of year of the date − day of year of the current month's
                    // first day + startDay. For a month starting on day 61 with startDay 3, a date
                    // on day 70 lands in cell 12. A date whose year differs from today's is placed
                    // in the next year by adding this year's length: day 5 with a 365-day year
                    // gives 5 + 365 − 61 + 3 = 312.
                    if (inputDepartureYearGregorian == ct.getGregorianYear())
                        list.set(getGregorianDayOfYear(Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[0].split("/")[2]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[0].split("/")[1]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[0].split("/")[0])))) -
                                getGregorianDayOfYear(1, ct.getGregorianMonth(), ct.getGregorianYear()) + startDay, true);
                    else
                        list.set(getGregorianDayOfYear(Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[0].split("/")[2]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[0].split("/")[1]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[0].split("/")[0])))) +
                                totalDaysOfYear(true, ct.getGregorianYear()) -
                                getGregorianDayOfYear(1, ct.getGregorianMonth(), ct.getGregorianYear()) + startDay, true);

                    if (inputRetunYearGregorian == ct.getGregorianYear())
                        list.set(getGregorianDayOfYear(Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[1].split("/")[2]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[1].split("/")[1]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[1].split("/")[0])))) -
                                getGregorianDayOfYear(1, ct.getGregorianMonth(), ct.getGregorianYear()) + startDay, true);
                    else
                        list.set(getGregorianDayOfYear(Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[1].split("/")[2]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[1].split("/")[1]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[1].split("/")[0])))) +
                                totalDaysOfYear(true, ct.getGregorianYear()) -
                                getGregorianDayOfYear(1, ct.getGregorianMonth(), ct.getGregorianYear()) + startDay, true);

                    // With a full preselected range, accept is enabled and given its highlighted
                    // background.
                    mAccept.setEnabled(true);
                    mAccept.setBackgroundResource(R.drawable.radious_accent_btn_calendar);
                }
            } else {
                // One-way input is a single "year/month/day" string, marked the same way. Accept
                // is not enabled here.
                if (inputDateString != null) {
                    if (inputDepartureYearGregorian == ct.getGregorianYear())
                        list.set(getGregorianDayOfYear(Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("/")[2]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("/")[1]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("/")[0])))) -
                                getGregorianDayOfYear(1, ct.getGregorianMonth(), ct.getGregorianYear()) + startDay, true);
                    else
                        list.set(getGregorianDayOfYear(Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("/")[2]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("/")[1]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("/")[0])))) +
                                totalDaysOfYear(true, ct.getGregorianYear()) -
                                getGregorianDayOfYear(1, ct.getGregorianMonth(), ct.getGregorianYear()) + startDay, true);
                }
            }
            // A new adapter replaces the old one on every rebuild. initialMonthAdapter must then
            // attach the tap listener to it, or taps on the new grid would do nothing.
            mAdapter = new MonthAdapter(activity, context, startDay, ct.getGregorianDay(), ct.getGregorianYear(),
                    getGregorianDayOfYear(1, ct.getGregorianMonth(), ct.getGregorianYear()), list, isTwoways, gregorian, inputDateString,businessType);
            mCalendarRv.setAdapter(mAdapter);
            initialMonthAdapter(gregorian);
        } else {
            // The Jalali branch repeats the Gregorian steps using the Jalali helpers and
            // totalDaysOfYear(false, …).
            sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            currentDateandTime = numberUtil.toLatinNumber(sdf.format(new Date()));
            ct = new CalendarTool(Integer.valueOf(currentDateandTime.split("/")[0]), Integer.valueOf(currentDateandTime.split("/")[1]),
                    Integer.valueOf(currentDateandTime.split("/")[2]));
            if (!isTwoways) {
                // As in the Gregorian branch, the input year is used only when it equals today's
                // Jalali year, so currentYear always ends up as today's year.
                if (inputDepartureYear != 0 && inputDepartureYear == ct.getIranianYear())
                    currentYear = inputDepartureYear;
                else
                    currentYear = ct.getIranianYear();
            } else {
                if (inputDepartureYear != 0 && inputDepartureYear == ct.getIranianYear())
                    currentYear = inputDepartureYear;
                else
                    currentYear = ct.getIranianYear();
                if (inputRetunYear != 0 && inputRetunYear == ct.getIranianYear())
                    currentYearReturn = inputRetunYear;
                else
                    currentYearReturn = ct.getIranianYear();
            }
            // Same startDay formula, using today's Jalali day and getPersianDayofWeek.
            if (ct.getIranianDay() - getPersianDayofWeek(ct.getDayOfWeek()) > 0)
                startDay = (7 - Math.abs((ct.getIranianDay() - getPersianDayofWeek(ct.getDayOfWeek())) % 7)) % 7;
            else
                startDay = getPersianDayofWeek(ct.getDayOfWeek()) - ct.getIranianDay();
            currentMonth = ct.getIranianMonth();
            mCurrentDate.setText(getPersianMonthString(currentMonth) + " " + numberUtil.toPersianNumber(String.valueOf(currentYear)));
            if (businessType.equals("Train") || businessType.equals("NationalFlight"))
                mDateDescription.setText("انتخاب تاریخ رفت");
            else if (businessType.equals("Hotel"))
                mDateDescription.setText("انتخاب تاریخ ورود");
            mCalendarRv.setLayoutManager(mGridLayoutManager);
            mCalendarRv.setHasFixedSize(true);
            Collections.fill(list, false);
            if (isTwoways) {
                if (inputDateString != null && inputDateString.contains("-")) {
                    // Same cell formula as the Gregorian branch, counted in Jalali days of the
                    // year, adding the Jalali year's length for a date in another year.
                    if (inputDepartureYear == ct.getIranianYear())
                        list.set(getJalaliDayOfYear(Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[0].split("/")[2]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[0].split("/")[1]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[0].split("/")[0])))) -
                                getJalaliDayOfYear(1, ct.getIranianMonth(), ct.getIranianYear()) + startDay, true);
                    else
                        list.set(getJalaliDayOfYear(Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[0].split("/")[2]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[0].split("/")[1]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[0].split("/")[0])))) +
                                totalDaysOfYear(false, ct.getIranianYear()) -
                                getJalaliDayOfYear(1, ct.getIranianMonth(), ct.getIranianYear()) + startDay, true);

                    if (inputRetunYear == ct.getIranianYear())
                        list.set(getJalaliDayOfYear(Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[1].split("/")[2]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[1].split("/")[1]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[1].split("/")[0])))) -
                                getJalaliDayOfYear(1, ct.getIranianMonth(), ct.getIranianYear()) + startDay, true);
                    else
                        list.set(getJalaliDayOfYear(Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[1].split("/")[2]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[1].split("/")[1]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("-")[1].split("/")[0])))) +
                                totalDaysOfYear(false, ct.getIranianYear()) -
                                getJalaliDayOfYear(1, ct.getIranianMonth(), ct.getIranianYear()) + startDay, true);

                    mAccept.setEnabled(true);
                    mAccept.setBackgroundResource(R.drawable.radious_accent_btn_calendar);
                }
            } else {
                if (inputDateString != null) {

                    if (inputDepartureYear == ct.getIranianYear())
                        list.set(getJalaliDayOfYear(Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("/")[2]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("/")[1]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("/")[0])))) -
                                getJalaliDayOfYear(1, ct.getIranianMonth(), ct.getIranianYear()) + startDay, true);
                    else
                        list.set(getJalaliDayOfYear(Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("/")[2]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("/")[1]))),
                                Integer.valueOf(numberUtil.toLatinNumber(String.valueOf(inputDateString.split("/")[0])))) +
                                totalDaysOfYear(false, ct.getIranianYear()) -
                                getJalaliDayOfYear(1, ct.getIranianMonth(), ct.getIranianYear()) + startDay, true);
                }
            }
            // The Jalali adapter gets currentYear, which the code above set to today's Jalali
            // year.
            mAdapter = new MonthAdapter(activity, context, startDay, ct.getIranianDay(), currentYear,
                    getJalaliDayOfYear(1, ct.getIranianMonth(), currentYear), list, isTwoways, gregorian, inputDateString,businessType);
            mCalendarRv.setAdapter(mAdapter);
            initialMonthAdapter(gregorian);
        }
    }

    /**
     * Turns each tapped cell into a date. In two-way mode it first updates dep_pos, ret_pos and
     * the accept button. It then converts the position to a day of the year and calls
     * setDepartureDate, whose Departure and Return flags decide whether the tap is a departure or
     * a return.
     */
    private void initialMonthAdapter(final boolean gregorian)
    {
        mAdapter.setClickListener(new MonthAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (isTwoways){
                    // A tap after a complete range starts over. setDepartureDate clears Departure
                    // and Return by itself when it finds both set.
                    if ((dep_pos!=-1) && (ret_pos!=-1)){
                        dep_pos = -1;
                        ret_pos = -1;
                        mAccept.setEnabled(false);
                        mAccept.setBackgroundResource(R.drawable.radious_gray_btn_hotel);
                    }
                    // The first tap of a range becomes the departure; accept stays disabled until
                    // a return is chosen.
                    if (dep_pos == -1){
                        dep_pos = position;
                        mAccept.setEnabled(false);
                        mAccept.setBackgroundResource(R.drawable.radious_gray_btn_hotel);
                    } else if (dep_pos > position)
                    {
                        // A tap before the departure moves the departure there. Clearing Departure
                        // makes setDepartureDate record this tap as the new departure rather than
                        // as a return.
                        dep_pos = position;
                        Departure = false;
                    }else if (dep_pos == position)
                    {
                        // Tapping the departure cell again: for a hotel it is recorded again as
                        // the departure, so checkout must be a later day. Other types accept the
                        // same day as the return.
                        if (businessType.equals("Hotel"))
                            Departure = false;
                        else{
                            ret_pos = position;
                            mAccept.setEnabled(true);
                            mAccept.setBackgroundResource(R.drawable.radious_accent_btn_calendar);
                        }
                    } else
                    {
                        // Any later cell completes the range as the return and enables accept.
                        ret_pos = position;
                        mAccept.setEnabled(true);
                        mAccept.setBackgroundResource(R.drawable.radious_accent_btn_calendar);
                    }
                }
                else{
                    // In one-way mode every tap is a complete pick.
                    mAccept.setEnabled(true);
                    mAccept.setBackgroundResource(R.drawable.radious_accent_btn_calendar);
                }
                // Position to day of year: position − startDay + day of year of the first of
                // today's month. A result past the year's length belongs to the next year. With a
                // 365-day year, a month start of 335, startDay 2 and position 40, 40 − 2 + 335 =
                // 373, which becomes day 8 of the next year.
                if (gregorian)
                    if (position - startDay + getGregorianDayOfYear(1, ct.getGregorianMonth(), ct.getGregorianYear()) > totalDaysOfYear
                            (true, ct.getGregorianYear())) {
                        setDepartureDate(convertToMonthDay(position - startDay + getGregorianDayOfYear(1, ct.getGregorianMonth(), ct.getGregorianYear()) - totalDaysOfYear(true, ct.getGregorianYear()), ct.getGregorianYear() + 1, gregorian), ct.getGregorianYear() + 1, position - startDay + getGregorianDayOfYear(1, ct.getGregorianMonth(), ct.getGregorianYear()) - totalDaysOfYear(true, ct.getGregorianYear()));
                    } else {
                        setDepartureDate(convertToMonthDay(position - startDay + getGregorianDayOfYear(1, ct.getGregorianMonth(), ct.getGregorianYear()), ct.getGregorianYear(), gregorian), ct.getGregorianYear(), position - startDay + getGregorianDayOfYear(1, ct.getGregorianMonth(), ct.getGregorianYear()));
                    }
                else {
                    // Same conversion with the Jalali year's length. The years come from today's
                    // CalendarTool, not from the year shown in the header.
                    if (position - startDay + getJalaliDayOfYear(1, ct.getIranianMonth(), ct.getIranianYear()) > totalDaysOfYear(false, ct.getIranianYear())) {
                        setDepartureDate(convertToMonthDay(position - startDay + getJalaliDayOfYear(1, ct.getIranianMonth(), ct.getIranianYear()) - totalDaysOfYear(false, ct.getIranianYear()), ct.getIranianYear() + 1, gregorian), ct.getIranianYear() + 1, position - startDay + getJalaliDayOfYear(1, ct.getIranianMonth(), ct.getIranianYear()) - totalDaysOfYear(false, ct.getIranianYear()));
                    } else {
                        setDepartureDate(convertToMonthDay(position - startDay + getJalaliDayOfYear(1, ct.getIranianMonth(), ct.getIranianYear()), ct.getIranianYear(), gregorian), ct.getIranianYear(), position - startDay + getJalaliDayOfYear(1, ct.getIranianMonth(), ct.getIranianYear()));
                    }
                }
            }
        });
    }

    /**
     * day is the day of the month; dayOfYear and year locate the date. The tap is recorded as the
     * departure while Departure is false and as the return otherwise, each formatted as
     * "year/month/day" (Persian digits for Jalali). The method then updates the description and,
     * once a pick is complete, mDateText.
     */
    private void setDepartureDate(int day, int year, int dayOfYear) {
        // A tap that follows a complete range begins a new range.
        if (Departure && Return) {
            Departure = false;
            Return = false;
        }
        // When recording a departure, the return slot gets selectedDepartureDate as it stood
        // before this tap, which is null until a two-way departure has been stored. When Departure
        // is true, the else branch keeps the stored departure and records the new date as the
        // return.
        if (!Departure)
            if (isGregorian)
                setDates(year + "/" +
                        fixMonthDayFormat(String.valueOf(String.valueOf(convertDayofMonthToMonth(dayOfYear, year)))) + "/"
                        + fixMonthDayFormat(String.valueOf(day)), selectedDepartureDate);
            else {
                // Year, month and day are each converted to Persian digits separately, after
                // padding.
                setDates(numberUtil.toPersianNumber(String.valueOf(year)) + "/"
                        + numberUtil.toPersianNumber(fixMonthDayFormat(String.valueOf(convertDayofJalaliYeartoMonth(dayOfYear, year)))) + "/"
                        + numberUtil.toPersianNumber(fixMonthDayFormat(String.valueOf(day))), selectedDepartureDate);
            }
        else
        if (isGregorian)
            setDates(selectedDepartureDate,year + "/" +
                    fixMonthDayFormat(String.valueOf(String.valueOf(convertDayofMonthToMonth(dayOfYear, year)))) + "/"
                    + fixMonthDayFormat(String.valueOf(day)));
        else
            setDates(selectedDepartureDate,numberUtil.toPersianNumber(String.valueOf(year)) + "/"
                    + numberUtil.toPersianNumber(fixMonthDayFormat(String.valueOf(convertDayofJalaliYeartoMonth(dayOfYear, year)))) + "/"
                    + numberUtil.toPersianNumber(fixMonthDayFormat(String.valueOf(day))));

        // Only two-way mode alternates between departure and return; one-way writes just the date.
        if (isTwoways) {
            if (!Departure) {
                if (isGregorian) {
                    if(businessType.equals("Train") || businessType.equals("NationalFlight"))
                        mDateDescription.setText(fixMonthDayFormat(String.valueOf(day)) + " " + String.valueOf(getGregorianMonthString(convertDayofMonthToMonth(dayOfYear, year))) + " - Select return date");
                    else if (businessType.equals("Hotel"))
                        mDateDescription.setText(fixMonthDayFormat(String.valueOf(day)) + " " + String.valueOf(getGregorianMonthString(convertDayofMonthToMonth(dayOfYear, year))) + " - Select checkout date");
                    // Keeps the text before the first dash, the "day month " label, so that it can
                    // start the range description once the return is picked.
                    selectedDepartureDateSimple = mDateDescription.getText().toString().split("-")[0];
                    // Stored so that the return tap can pass it back as the departure in setDates.
                    selectedDepartureDate = year + "/" +
                            fixMonthDayFormat(String.valueOf(String.valueOf(convertDayofMonthToMonth(dayOfYear, year)))) + "/"
                            + fixMonthDayFormat(String.valueOf(day));
                } else {
                    if(businessType.equals("Train") || businessType.equals("NationalFlight"))
                        mDateDescription.setText(numberUtil.toPersianNumber(fixMonthDayFormat(String.valueOf(day))) + " " + String.valueOf(getPersianMonthString(convertDayofJalaliYeartoMonth(dayOfYear, year))) + " - انتخاب تاریخ برگشت");
                    else if (businessType.equals("Hotel"))
                        mDateDescription.setText(numberUtil.toPersianNumber(fixMonthDayFormat(String.valueOf(day))) + " " + String.valueOf(getPersianMonthString(convertDayofJalaliYeartoMonth(dayOfYear, year))) + " - انتخاب تاریخ خروج");
                    selectedDepartureDateSimple = mDateDescription.getText().toString().split("-")[0];
                    selectedDepartureDate = numberUtil.toPersianNumber(String.valueOf(year)) + "/"
                            + numberUtil.toPersianNumber(fixMonthDayFormat(String.valueOf(convertDayofJalaliYeartoMonth(dayOfYear, year)))) + "/"
                            + numberUtil.toPersianNumber(fixMonthDayFormat(String.valueOf(day)));
                }
                // The next tap in this range is treated as the return.
                Departure = true;
            } else {
                if (isGregorian)
                    mDateDescription.setText(selectedDepartureDateSimple + " - " + fixMonthDayFormat(String.valueOf(day)) + " " + String.valueOf(getGregorianMonthString(convertDayofMonthToMonth(dayOfYear, year))));
                else
                    mDateDescription.setText(selectedDepartureDateSimple + " - " + numberUtil.toPersianNumber(fixMonthDayFormat(String.valueOf(day))) + " " + String.valueOf(getPersianMonthString
                            (convertDayofJalaliYeartoMonth(dayOfYear, year))));
                // The year of the return, which can be the next year when the tap fell past the
                // year's end.
                if (isGregorian)
                    currentYearReturnGregorian = year;
                else
                    currentYearReturn = year;
                // With both flags set, the range is complete; the next tap resets them at the top
                // of this method.
                Return = true;
            }
        } else {
            // One-way description: day and month name only.
            if (isGregorian)
                mDateDescription.setText(fixMonthDayFormat(String.valueOf(day)) + " " + String.valueOf(getGregorianMonthString(convertDayofMonthToMonth(dayOfYear, year))));
            else
                mDateDescription.setText(numberUtil.toPersianNumber(fixMonthDayFormat(String.valueOf(day))) + " " + String.valueOf(getPersianMonthString(convertDayofJalaliYeartoMonth(dayOfYear, year))));
        }
        // mDateText, the text accept sends, changes only when a pick is complete: after the return
        // in two-way mode, and after every tap in one-way mode.
        if (isTwoways) {
            if (Return)
                setDateText(mDateDescription.getText().toString());
        } else
            setDateText(mDateDescription.getText().toString());
    }

    /**
     * Both dates are replaced together, so a new departure also replaces the stored return.
     */
    private void setDates(String departureDate, String returnDate)
    {
        mDepartureDate = departureDate;
        mReturnDate = returnDate;
    }

    private void setDateText(String dateText)
    {
        mDateText = dateText;
    }

    /**
     * Must be set before accept is tapped, since onClick calls it without a check.
     */
    public void setListener(ICallbackCalendarDialog listener) {
        this.listenerCalendar = listener;
    }

    // A hotel's page changes its stay here: the range picked goes to a CalendarListener, and the
    // page is told (FragmentListener) when the dialog closes.
    private ir.jalvetix.global.listener.CalendarListener calendarListener;
    private ir.jalvetix.global.listener.FragmentListener fragmentListener;

    /**
     * Read by show, which wraps it into the dialog callback.
     */
    public void setCalendarListener(ir.jalvetix.global.listener.CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    /**
     * Read by show, which attaches it to the dialog's dismissal.
     */
    public void setFragmentListener(ir.jalvetix.global.listener.FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    /**
     * Opens the calendar over hostActivity as Calendar does, starting from dateText, and reports the
     * picked range to the CalendarListener and the closing to the FragmentListener.
     */
    public void show(Activity hostActivity, int inputDepartureYear, int inputRetunYear, int inputDepartureYearGregorian, int inputRetunYearGregorian,
                     String inputDateString, String dateText, boolean isTwoways, String businessType) {
        // The CalendarListener is wrapped when show runs, so setCalendarListener must be called
        // before show. Without it, whatever callback setListener last received stays in place.
        if (calendarListener != null)
            setListener((text, startDate, endDate, flag) -> calendarListener.onDatesChanged(text, startDate, endDate, flag));
        // The given text is stored before the dialog opens and stays as mDateText until a complete
        // pick replaces it.
        setDateText(dateText);
        // The host activity also serves as the context for inflating the layout and opening the
        // preferences.
        Calendar(hostActivity, hostActivity, inputDepartureYear, inputRetunYear, inputDepartureYearGregorian, inputRetunYearGregorian, inputDateString, isTwoways, businessType);
        // The dismiss listener can be attached only after Calendar has created alert. It then runs
        // on every dismissal, including the ones made by the accept and cancel buttons.
        if (fragmentListener != null)
            alert.setOnDismissListener(dialog -> fragmentListener.updateStepperLayout(false));
    }
}
