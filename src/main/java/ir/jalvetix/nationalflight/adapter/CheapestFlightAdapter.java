/*
 * Drives a strip of per-day prices in the flight list, in one of two modes chosen by the
 * constructor. The seven-argument constructor sets newStrip: rows then come from
 * CheapestFlight.getResult() and are drawn by bindDay with the min, max, cell width and selected
 * date it was given, and taps go to a DataLoadListener. The three-argument constructor leaves
 * newStrip false: rows come from getAvailableFlights(), and a tap writes the chosen date into the
 * host FlightListActivity and reloads flights. The static activity and mCheapestFlight are shared
 * by every instance and read by the ViewHolder constructor, so the adapter built last decides what
 * all holders see.
 */
package ir.jalvetix.nationalflight.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.nationalflight.model.CheapestFlight;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.widget.DataLoadListener;

import java.util.Calendar;

public class CheapestFlightAdapter extends RecyclerView.Adapter<CheapestFlightAdapter.ViewHolder> {

    public static Activity activity;
    public static CheapestFlight mCheapestFlight;
    private Context mContext;
    // The strip of the flight list's newer screen: the day's prices are coloured between the
    // lowest and highest, the searched day framed, and a tap is told to the listener.
    private int maxPrice, minPrice, cellWidth;
    private String selectedDate;
    private DataLoadListener dataLoadListener;
    /**
     * True only for instances from the seven-argument constructor; it picks the data list in
     * getItemCount and the bind path in onBindViewHolder.
     */
    private boolean newStrip;

    /**
     * This constructor sets neither mContext nor activity; onCreateViewHolder fills both from the
     * parent view's context.
     */
    public CheapestFlightAdapter(CheapestFlight cheapestFlight, int maxPrice, int minPrice, int cellWidth, String selectedDate, BusinessType businessType, boolean isCompact) {
        mCheapestFlight = cheapestFlight;
        this.maxPrice = maxPrice;
        this.minPrice = minPrice;
        this.cellWidth = cellWidth;
        this.selectedDate = selectedDate;
        newStrip = true;
    }

    /**
     * Receives row taps in newStrip mode; with no listener set, a tap does nothing.
     */
    public void setDataLoadListener(DataLoadListener listener) {
        dataLoadListener = listener;
    }

    public CheapestFlightAdapter(Context mContext, Activity activity, CheapestFlight cheapestFlight) {

        this.mContext = mContext;
        CheapestFlightAdapter.activity = activity;
        mCheapestFlight = cheapestFlight;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // In newStrip mode no context was passed in, so the parent's context is used. It must be
        // the FlightListActivity, because the ViewHolder constructor casts it.
        if (newStrip) {
            mContext = parent.getContext();
            activity = (Activity) mContext;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_cheapest_flight_item, parent,
                        false);
        return new ViewHolder(view, viewType, mContext);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (newStrip) {
            bindDay(holder, position);
            return;
        }

        // The Persian leave date is year/month/day. Month and day are normalised with
        // UiUtils.fixMonthDayFormat and kept on the holder for the click handler, and the rebuilt
        // date is later matched against the activity's mTrueFlightDate.
        holder.month = UiUtils.fixMonthDayFormat(mCheapestFlight.getAvailableFlights().get(position).getLeaveDateFa().split("/")[1]);
        holder.day = UiUtils.fixMonthDayFormat(mCheapestFlight.getAvailableFlights().get(position).getLeaveDateFa().split("/")[2]);
        holder.mCheapestAvailableDate = mCheapestFlight.getAvailableFlights().get(position).getLeaveDateFa().split("/")[0] + "/" + holder.month + "/" + holder.day;

        // The price is divided by 10000 with integer division before Persian digits and grouping
        // are applied, so 12500000 shows as 1250; a non-numeric price string throws
        // NumberFormatException.
        holder.mCheapestPrice.setText(UiUtils.formatPrice(holder.numberUtil.toPersianNumber(String.valueOf(Integer.valueOf(mCheapestFlight.getAvailableFlights().get(position).getPrice().trim()) / 10000))) + " ت");
        holder.mCheapestDate.setText(holder.numberUtil.toPersianNumber(mCheapestFlight.getAvailableFlights().get(position).getLeaveDateFa().split("/")[2]));

        holder.mDayOfWeek.setText(mCheapestFlight.getAvailableFlights().get(position).getDayOfWeek().substring(0, 1));
        // The Gregorian leave date is month/day/year, so index 2 is the year and index 0 minus one
        // is the zero-based Calendar month. Setting 23:59 makes a day count as past only once it
        // has fully ended.
        holder.FlightTime.set(Integer.parseInt(mCheapestFlight.getAvailableFlights().get(position).getLeaveDate().split("/")[2]), Integer.parseInt(mCheapestFlight.getAvailableFlights().get(position).getLeaveDate().split("/")[0]) - 1, Integer.parseInt(mCheapestFlight.getAvailableFlights().get(position).getLeaveDate().split("/")[1]), 23, 59);
        // Past days lose their price text and get a plain white cell with a grey date.
        if (holder.FlightTime.getTimeInMillis() < System.currentTimeMillis()) {
            holder.mCheapestPrice.setText("");
            holder.mInfoLayout.setBackgroundColor(Color.WHITE);
            holder.mCheapestDate.setTextColor(Color.GRAY);
        } else {
            // Prices are compared as strings, first with the response's maximum and then with its
            // minimum, so when every day has the same price the maximum styling wins. The cell
            // whose date equals mTrueFlightDate gets the current-date frame and stores its
            // position in mSelectedCheapestPosition.
            if (mCheapestFlight.getAvailableFlights().get(position).getPrice().equals(mCheapestFlight.getMaximumPrice())) {
                holder.mCheapestPrice.setTextColor(Color.parseColor("#E7492E"));
                holder.mInfoLayout.setBackgroundColor(Color.WHITE);
                holder.mCheapestDate.setTextColor(Color.parseColor("#E7492E"));
                if (holder.mCheapestAvailableDate.equals(holder.numberUtil.toLatinNumber(((FlightListActivity) mContext).mTrueFlightDate))) {
                    holder.mInfoLayout.setBackgroundResource(R.drawable.current_date_frame);
                    ((FlightListActivity) mContext).mSelectedCheapestPosition = position;
                } else {
                    holder.mInfoLayout.setBackgroundResource(R.drawable.max_frame);
                }
            } else if (mCheapestFlight.getAvailableFlights().get(position).getPrice().equals(mCheapestFlight.getMinimumPrice())) {
                holder.mCheapestPrice.setTextColor(Color.parseColor("#FFFFFF"));
                holder.mCheapestDate.setTextColor(Color.parseColor("#FFFFFF"));
                if (holder.mCheapestAvailableDate.equals(holder.numberUtil.toLatinNumber(((FlightListActivity) mContext).mTrueFlightDate))) {
                    holder.mInfoLayout.setBackgroundResource(R.drawable.min_current_frame);
                    ((FlightListActivity) mContext).mSelectedCheapestPosition = position;
                } else {
                    holder.mInfoLayout.setBackgroundResource(R.drawable.min_frame);
                }
            } else {
                if (holder.mCheapestAvailableDate.equals(holder.numberUtil.toLatinNumber(((FlightListActivity) mContext).mTrueFlightDate))) {
                    holder.mCheapestPrice.setTextColor(Color.BLACK);
                    holder.mCheapestDate.setTextColor(Color.GRAY);
                    holder.mInfoLayout.setBackgroundResource(R.drawable.current_date_frame);
                    ((FlightListActivity) mContext).mSelectedCheapestPosition = position;
                } else {
                    holder.mInfoLayout.setBackgroundResource(R.drawable.average_frame);
                    holder.mCheapestPrice.setTextColor(Color.BLACK);
                    holder.mCheapestDate.setTextColor(Color.GRAY);
                }
            }
        }

        // Only future days react. The old jalaliCalendar is saved and a new one is built with a
        // zero-based month. If isDateRangeValied accepts it, flights for that date are loaded and
        // the title and selected position are updated; otherwise the saved calendar is restored.
        // flightDate is set in both cases.
        holder.mInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.FlightTime.getTimeInMillis() > System.currentTimeMillis()) {
                    ((FlightListActivity) mContext).mTrueFlightDate = mCheapestFlight.getAvailableFlights().get(position).getLeaveDateFa().split("/")[0] + "/" + UiUtils.fixMonthDayFormat(mCheapestFlight.getAvailableFlights().get(position).getLeaveDateFa().split("/")[1]) + "/" + UiUtils.fixMonthDayFormat(mCheapestFlight.getAvailableFlights().get(position).getLeaveDateFa().split("/")[2]);
                    ((FlightListActivity) mContext).jalaliCalendarBackup = ((FlightListActivity) mContext).jalaliCalendar;
                    ((FlightListActivity) mContext).jalaliCalendar = new JalaliCalendar(Integer.valueOf(mCheapestFlight.getAvailableFlights().get(position).getLeaveDateFa().split("/")[0]), Integer.valueOf(holder.month) - 1, Integer.valueOf(holder.day));
                    if (((FlightListActivity) mContext).isDateRangeValied(((FlightListActivity) mContext).jalaliCalendar)) {
                        ((FlightListActivity) mContext).isCheapestAvailable = true;
                        ((FlightListActivity) mContext).initialFlight(holder.numberUtil.toLatinNumber(mCheapestFlight.getAvailableFlights().get(position).getLeaveDateFa().split("/")[0] + "/" + holder.month + "/" + holder.day), true);
                        ((FlightListActivity) mContext).mSelectedCheapestPosition = position;
                        ((FlightListActivity) mContext).setDateTitle(mCheapestFlight.getAvailableFlights().get(position).getLeaveDateFa());
                    } else {
                        ((FlightListActivity) mContext).jalaliCalendar = ((FlightListActivity) mContext).jalaliCalendarBackup;
                    }
                    ((FlightListActivity) mContext).flightDate = holder.numberUtil.toLatinNumber(mCheapestFlight.getAvailableFlights().get(position).getLeaveDateFa());
                }
            }
        });
        // The price codes are applied after the colouring, so their text replaces what was set
        // above, past days included. 0 leaves the price blank and shows the refresh icon on future
        // days; 1 and 2 show fixed labels at 11sp and 10sp; any other value is a real price shown
        // at 12sp.
        if (Integer.valueOf(mCheapestFlight.getAvailableFlights().get(position).getPrice().trim()) == 0) {
            if (holder.FlightTime.getTimeInMillis() < System.currentTimeMillis()) {
                holder.mRefresh.setVisibility(View.GONE);
            } else
                holder.mRefresh.setVisibility(View.VISIBLE);
            holder.mCheapestPrice.setText(" ");
        } else if (Integer.valueOf(mCheapestFlight.getAvailableFlights().get(position).getPrice().trim()) == 1) {
            holder.mCheapestPrice.setText("تکمیل");
            holder.mRefresh.setVisibility(View.GONE);
            holder.mCheapestPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

        } else if (Integer.valueOf(mCheapestFlight.getAvailableFlights().get(position).getPrice().trim()) == 2) {
            holder.mCheapestPrice.setText("ناموجود");
            holder.mRefresh.setVisibility(View.GONE);
            holder.mCheapestPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        } else {
            holder.mRefresh.setVisibility(View.GONE);
            holder.mCheapestPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        }

    }

    /**
     * Draws one day of the newer strip from getResult(). The departure date is ISO style, so the
     * part before T split on '-' gives year, month and day in that order, with the month made
     * zero-based for Calendar.
     */
    private void bindDay(ViewHolder holder, final int position) {
        CheapestFlight.Result day = mCheapestFlight.getResult().get(position);
        String[] date = day.getDepartureDate().split("T")[0].split("-");
        holder.FlightTime.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]), 23, 59);
        // The width given to the constructor replaces the screen-based width the holder set.
        holder.mCheapestLayout.getLayoutParams().width = cellWidth;
        holder.mCheapestDate.setText(holder.numberUtil.toPersianNumber(day.getLeaveDateFa().split("/")[2]));
        holder.mDayOfWeek.setText(day.getWeekDay() == null || day.getWeekDay().isEmpty() ? "" : day.getWeekDay().substring(0, 1));
        holder.mRefresh.setVisibility(View.GONE);
        boolean past = holder.FlightTime.getTimeInMillis() < System.currentTimeMillis();
        // -1 marks a day with no usable price, either flagged empty or already past. getIsEmpty is
        // compared through Boolean.TRUE, so a null flag counts as not empty.
        int price = Boolean.TRUE.equals(day.getIsEmpty()) || past ? -1 : Integer.parseInt(day.getPrice().trim());
        holder.mCheapestPrice.setText(price == -1 ? "" : UiUtils.formatPrice(holder.numberUtil.toPersianNumber(String.valueOf(price / 10000))) + " ت");
        // minPrice is tested before maxPrice, so when the two are equal a priced day gets the
        // minimum styling: white text here and the min frames below.
        holder.mCheapestPrice.setTextColor(price != -1 && price == minPrice ? Color.WHITE : price != -1 && price == maxPrice ? Color.parseColor("#E7492E") : Color.BLACK);
        holder.mCheapestDate.setTextColor(past ? Color.GRAY : price != -1 && price == minPrice ? Color.WHITE : Color.GRAY);
        // Only the date part of departureDate is compared with selectedDate. The selected day is
        // framed even when it is past or unpriced, ahead of the plain white background those days
        // otherwise get.
        if (day.getDepartureDate().split("T")[0].equals(selectedDate))
            holder.mInfoLayout.setBackgroundResource(price != -1 && price == minPrice ? R.drawable.min_current_frame : R.drawable.current_date_frame);
        else if (past || price == -1)
            holder.mInfoLayout.setBackgroundColor(Color.WHITE);
        else
            holder.mInfoLayout.setBackgroundResource(price == minPrice ? R.drawable.min_frame : price == maxPrice ? R.drawable.max_frame : R.drawable.average_frame);
        holder.mInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the bound position with R.id.day_layout as the id.
                if (dataLoadListener != null)
                    dataLoadListener.onRecyclerViewItemClicked(position, R.id.day_layout, v);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView reuses a holder only for the same
        // position, and each holder serves one row.
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts whichever list the active bind path reads.
        return newStrip ? mCheapestFlight.getResult().size() : mCheapestFlight.getAvailableFlights().size();
    }

    /**
     * Holds one day's cell views, a NumberUtil for digit conversion, a Calendar set to the day's
     * end, and the legacy path's date parts.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mCheapestPrice;
        private final TextView mCheapestDate;
        private final TextView mDayOfWeek;
        private final RelativeLayout mCheapestLayout;
        private final RelativeLayout mInfoLayout;
        private final ImageView mRefresh;
        public final SharedPreferences prefs;
        private final DisplayMetrics displayMetrics;


        private final int width;
        private final NumberUtil numberUtil;
        private final Calendar FlightTime;
        private String mCheapestAvailableDate;
        private String month;
        private String day;


        /**
         * Besides finding the views, the constructor sets the activity's mNextMonth and mPreMonth
         * labels. It takes the month of the last and the first entries of the static
         * mCheapestFlight's available flights, on every holder creation and in both modes.
         * mContext must be a FlightListActivity.
         */
        public ViewHolder(View view, int viewType, Context mContext) {
            super(view);
            numberUtil = new NumberUtil(mContext);
            prefs = mContext.getSharedPreferences(
                    "jalvetix.ir", Context.MODE_PRIVATE);
            FlightTime = Calendar.getInstance();
            displayMetrics = new DisplayMetrics();
            ((FlightListActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Each cell is a seventh of the screen width less 14dp, rounded: on a 1080px screen at
            // density 3 that gives 154 - 42 = 112px.
            width = displayMetrics.widthPixels / 7;
            mCheapestPrice = (TextView) view.findViewById(R.id.cheapest_price);
            mCheapestDate = (TextView) view.findViewById(R.id.cheapest_date);
            mDayOfWeek = (TextView) view.findViewById(R.id.day_of_week);
            mCheapestLayout = (RelativeLayout) view.findViewById(R.id.cheapest_flight_layout);
            mInfoLayout = (RelativeLayout) view.findViewById(R.id.info_layout);
            mRefresh = (ImageView) view.findViewById(R.id.refresh);

            mCheapestLayout.getLayoutParams().width = width - (int) (14 * displayMetrics.density + 0.5);

            ((FlightListActivity) mContext).mNextMonth.setText(UiUtils.getStringMonth(activity, mCheapestFlight.getAvailableFlights().get(mCheapestFlight.getAvailableFlights().size() - 1).getLeaveDateFa().split("/")[1]));
            ((FlightListActivity) mContext).mPreMonth.setText(UiUtils.getStringMonth(activity, mCheapestFlight.getAvailableFlights().get(0).getLeaveDateFa().split("/")[1]));
        }

    }
}
