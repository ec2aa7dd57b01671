/*
 * Binds a RecyclerView list of section headers and saved flight-alert requests. Each request row
 * shows its route, a date range, a price cap, a time window and a passenger summary counted by age
 * type. getItemViewType uses the size of the owning AutoAlertFragment's active list to decide
 * which positions are headers. onBindViewHolder and getItemCount read rows from the same
 * FilterList by adapter position, so that list is indexed with header slots included. A per-row
 * popup, built from the two entries added in the constructor, either stores the request's
 * passengers as JSON and opens the fragment's edit screen, or asks the fragment to delete the
 * request. The bell icon opens the matched flight through MainActivity only while the alert has
 * not expired.
 */
package ir.jalvetix.nationalflight.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.fragment.AutoAlertFragment;
import ir.jalvetix.nationalflight.model.FilterList;
import ir.jalvetix.nationalflight.model.PhoneBook;
import ir.jalvetix.nationalflight.model.RequestFilter;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The date, counter and summary fields below are scratch state shared by every bind and
 * overwritten each time; they are not per-row data.
 */
public class ListFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private Activity activity;
    private FilterList filterList;
    private static final String TITLE = "title";
    private static final String ICON = "icon";
    /**
     * Popup menu rows for SimpleAdapter. Each map holds a label under "title" and a drawable id
     * under "icon", and a row's index here is the position2 that onItemClick switches on.
     */
    private List<HashMap<String, Object>> data = new ArrayList<>();
    /**
     * Parses birth dates without slashes, such as 2010-03-21, into a Date before they are
     * converted to the Jalali calendar.
     */
    private SimpleDateFormat birthFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat flightFormat = new SimpleDateFormat("MM/dd/yyyy");
    private Date bDate = null;
    private Date fDate = null;
    private String bJalaliStr;
    private String[] bTemp;
    private String ageType = "";
    private String ageTypePassenger;
    private JalaliCalendar jalaliCalendar = new JalaliCalendar();
    /**
     * Per-row passenger tallies, recomputed from zero for every bound request row.
     */
    private int adultCount = 0;
    private int childCount = 0;
    private int infantCount = 0;
    private String passengerKindString;
    private Gson gson = new Gson();
    private AutoAlertFragment autoAlertFragment;

    /**
     * Headers use 0 and request rows use 1; getItemViewType and onCreateViewHolder must agree on
     * these values.
     */
    private int VIEW_TYPE_ITEM = 1;
    private int VIEW_TYPE_HEADER = 0;

    /**
     * Filled from the activity's display in the constructor; its density turns the popup's 140dp
     * width into pixels.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    public ListFilterAdapter(Context context, Activity activity, FilterList filterList, AutoAlertFragment autoAlertFragment) {
        // Must run before any popup is shown. For density 2.0, 140 * 2.0 + 0.5 = 280.5, which is
        // cast to a 280 px popup width.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.mContext = context;
        this.activity = activity;
        this.filterList = filterList;
        this.autoAlertFragment = autoAlertFragment;

        // Order matters: index 0 becomes the edit action and index 1 the delete action in
        // showListMenu's click handler.
        addItem("ویرایش", R.drawable.ic_edit);
        addItem("حذف", R.drawable.ic_delete);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any other view type yields null, which RecyclerView cannot use; getItemViewType only
        // returns these two values.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_filter_request, parent, false);
            return new ListFilterAdapter.ViewHolder(view, mContext);
        } else if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item, parent, false);
            return new ListFilterAdapter.HeaderViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Header holders fall through to the final else. A request whose from date equals the
        // sentinel "Empty" is a placeholder and shows only the empty-state layout.
        if (holder instanceof ListFilterAdapter.ViewHolder) {
            if (!filterList.getUserFilterRequests().get(position).getFromDate().equals("Empty")) {
                ((ViewHolder) holder).mEmptyLayout.setVisibility(View.GONE);
                ((ViewHolder) holder).mFrom.setText(filterList.getUserFilterRequests().get(position).getFromCityName());
                ((ViewHolder) holder).mTo.setText(filterList.getUserFilterRequests().get(position).getToCityName());
                ((ViewHolder) holder).mDateRange.setText(((ViewHolder) holder).numberUtil.toPersianNumber(filterList.getUserFilterRequests().get(position).getFromDate()) + "  تا  " + ((ViewHolder) holder).numberUtil.toPersianNumber(filterList.getUserFilterRequests().get(position).getToDate()));

                // A null minimum price means no limit, so the row shows a fixed any-price label.
                // Otherwise the value gets Persian digits and price grouping, and is shown as an
                // upper bound in rial.
                if (filterList.getUserFilterRequests().get(position).getMinExceptablePrice() != null) {
                    ((ViewHolder) holder).mPrice.setText("تا " + UiUtils.formatPrice(((ViewHolder) holder).numberUtil.toPersianNumber(filterList.getUserFilterRequests().get(position).getMinExceptablePrice())) + " ریال");
                } else {
                    ((ViewHolder) holder).mPrice.setText("هر قیمتی");
                }

                // Four cases: both bounds give "from X to Y", only the max gives "to Y", only the
                // min gives "from X", and neither gives an any-hour label.
                if (filterList.getUserFilterRequests().get(position).getMaxExceptableTime() != null) {
                    if (filterList.getUserFilterRequests().get(position).getMinExceptableTime() != null) {
                        ((ViewHolder) holder).mTimeRange.setText("از " + ((ViewHolder) holder).numberUtil.toPersianNumber(UiUtils.formatTime(filterList.getUserFilterRequests().get(position).getMinExceptableTime())) + " تا " + ((ViewHolder) holder).numberUtil.toPersianNumber(UiUtils.formatTime(filterList.getUserFilterRequests().get(position).getMaxExceptableTime())));
                    } else {
                        ((ViewHolder) holder).mTimeRange.setText(" تا " + ((ViewHolder) holder).numberUtil.toPersianNumber(UiUtils.formatTime(filterList.getUserFilterRequests().get(position).getMaxExceptableTime())));
                    }
                } else {
                    if (filterList.getUserFilterRequests().get(position).getMinExceptableTime() != null) {
                        ((ViewHolder) holder).mTimeRange.setText("از " + ((ViewHolder) holder).numberUtil.toPersianNumber(UiUtils.formatTime(filterList.getUserFilterRequests().get(position).getMinExceptableTime())));
                    } else {
                        ((ViewHolder) holder).mTimeRange.setText("هر ساعتی");
                    }
                }


                // The check below sets the same visibility, so the menu is visible for any
                // incomplete request.
                if (filterList.getUserFilterRequests().get(position).isCompeleted() == false) {
                    ((ViewHolder) holder).mPopupMenu.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).mPopupMenu.setVisibility(View.GONE);
                }
                ((ViewHolder) holder).mPopupMenu.setOnClickListener(new View.OnClickListener() {
                    // The bound position is captured here and passed twice: once as the index sent
                    // on to edit or delete, and once as the index used to read the passengers.
                    @Override
                    public void onClick(View view) {
                        showListMenu(((ViewHolder) holder).anchor, position, ((ViewHolder) holder).prefs, position);
                    }
                });
                if (filterList.getUserFilterRequests().get(position).isCompeleted() == false) {
                    ((ViewHolder) holder).mPopupMenu.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).mPopupMenu.setVisibility(View.GONE);
                }

                // These are adapter fields shared by all rows, so without this reset each bind
                // would add onto the previous row's totals.
                adultCount = 0;
                childCount = 0;
                infantCount = 0;
                for (int j = 0; j < filterList.getUserFilterRequests().get(position).getPassengers().size(); j++) {
                    // Each passenger's age type is judged against the alert's end date
                    // (getToDate), not its start date.
                    ageTypePassenger = getAgeType(filterList.getUserFilterRequests().get(position).getPassengers().get(j).getBirthDate(), filterList.getUserFilterRequests().get(position).getToDate());

                    // Any result other than ADL or CHD, including an unexpected code, is counted
                    // as an infant.
                    if (ageTypePassenger.equals("ADL")) {
                        adultCount++;
                    } else if (ageTypePassenger.equals("CHD")) {
                        childCount++;
                    } else {
                        infantCount++;
                    }
                }

                // Builds the summary so a comma follows a part only when a later part exists. For
                // example, 2 adults, 0 children and 1 infant produce the adult count with a comma,
                // then the infant count with no trailing comma.
                if (childCount == 0 && infantCount == 0) {
                    passengerKindString = (((ViewHolder) holder).numberUtil.toPersianNumber(String.valueOf(adultCount)) + " بزرگسال ");
                } else {
                    passengerKindString = (((ViewHolder) holder).numberUtil.toPersianNumber(String.valueOf(adultCount)) + " بزرگسال، ");
                }

                if (childCount != 0) {
                    if (infantCount != 0) {
                        passengerKindString += (((ViewHolder) holder).numberUtil.toPersianNumber(String.valueOf(childCount)) + " کودک، ");
                    } else {
                        passengerKindString += (((ViewHolder) holder).numberUtil.toPersianNumber(String.valueOf(childCount)) + " کودک ");
                    }
                }
                if (infantCount != 0) {
                    passengerKindString += (((ViewHolder) holder).numberUtil.toPersianNumber(String.valueOf(infantCount)) + " نوزاد");
                }
                ((ViewHolder) holder).mPassengerKind.setText(passengerKindString);

                // Completed alerts show the active bell while expiredDate returns false for
                // today's date converted to Jalali against the end date, and the off bell once it
                // returns true. Incomplete alerts hide the icon.
                if (filterList.getUserFilterRequests().get(position).isCompeleted() && !autoAlertFragment.expiredDate(autoAlertFragment.ConvertGregorianToJalaliDate(AppConstants.CurrentDateTime), filterList.getUserFilterRequests().get(position).getToDate()))
                {
                    ((ViewHolder) holder).mSeeFlightDetail.setImageResource(R.drawable.ic_notifications_active_black_24dp);
                    ((ViewHolder) holder).mSeeFlightDetail.setVisibility(View.VISIBLE);
                }
                else if (filterList.getUserFilterRequests().get(position).isCompeleted() && autoAlertFragment.expiredDate(autoAlertFragment.ConvertGregorianToJalaliDate(AppConstants.CurrentDateTime), filterList.getUserFilterRequests().get(position).getToDate()))
                {
                    ((ViewHolder) holder).mSeeFlightDetail.setImageResource(R.drawable.ic_notifications_off_black_24dp);
                    ((ViewHolder) holder).mSeeFlightDetail.setVisibility(View.VISIBLE);
                }
                else
                    ((ViewHolder) holder).mSeeFlightDetail.setVisibility(View.GONE);

                ((ViewHolder) holder).mSeeFlightDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Expiry is checked again at click time, because the icon was chosen at
                        // bind time. When still valid, it puts a return URL built from the result
                        // flight ID, flight class and filter ID on MainActivity's intent with
                        // Kind=AutoAlert, then calls getExternalData. mContext must be a
                        // MainActivity or the cast throws.
                        if(!autoAlertFragment.expiredDate(autoAlertFragment.ConvertGregorianToJalaliDate(AppConstants.CurrentDateTime), filterList.getUserFilterRequests().get(position).getToDate())) {
                            ((MainActivity) mContext).getIntent().putExtra("openAppUrl", "http://mobile.test.example/AppReturnPage.aspx?FlightID=" + filterList.getUserFilterRequests().get(position).getResultFlightID() + filterList.getUserFilterRequests().get(position).getResultFlightClass() + "&FilterID=" + filterList.getUserFilterRequests().get(position).getId());
                            ((MainActivity) mContext).getIntent().putExtra("Kind", "AutoAlert");
                            ((MainActivity) mContext).getExternalData();
                        }
                        else
                            autoAlertFragment.showSnack("تاریخ آگاه ساز سپری شده است");
                    }
                });
            } else {
                ((ViewHolder) holder).mEmptyLayout.setVisibility(View.VISIBLE);
                // On placeholder rows userID serves as a marker: "EmptyActive" selects the
                // no-active-alerts text, and any other value selects the general no-alerts text.
                if (filterList.getUserFilterRequests().get(position).getUserID().equals("EmptyActive")) {
                    ((ViewHolder) holder).mEmptyTitle.setText("آگاه ساز فعالی موجود نیست");
                } else {
                    ((ViewHolder) holder).mEmptyTitle.setText("آگاه سازی موجود نیست");
                }
            }
        } else {
            // Position 0 is always the active section header; any other header position is treated
            // as the inactive section header.
            if(position == 0)
                ((HeaderViewHolder)holder).mTile.setText("آگاه سازهای فعال");
            else
                ((HeaderViewHolder)holder).mTile.setText("آگاه سازهای غیرفعال");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Headers sit at 0 and right after the active rows. With 3 active alerts, positions 1-3
        // are items and 4 is the inactive header. With none, position 1 holds the empty
        // placeholder, so the header moves to 0 + 2 = 2.
        if ((position == 0) || (autoAlertFragment.requestFiltersActive.size() != 0 &&position == autoAlertFragment.requestFiltersActive.size() + 1) || (autoAlertFragment.requestFiltersActive.size() == 0 &&position == autoAlertFragment.requestFiltersActive.size() + 2)) {
            return VIEW_TYPE_HEADER;
        }

        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The list size is the whole row count, header rows included, so the list needs an entry
        // at every header index.
        return filterList.getUserFilterRequests().size();
    }

    /**
     * Shows a popup anchored to the row's anchor view that lists the data entries. position is
     * what edit and delete send onward, and requestPosition indexes filterList to read the
     * passengers.
     */
    private void showListMenu(View anchor, final int position, final SharedPreferences prefs, final int requestPosition) {
        final ListPopupWindow popupWindow = new ListPopupWindow(mContext);
        SimpleAdapter adapter = new SimpleAdapter(
                activity, data, R.layout.custom_popup_view,
                new String[]{"title", "icon"}, new int[]{R.id.tv, R.id.icon}
        );
        popupWindow.setAnchorView(anchor);
        popupWindow.setAdapter(adapter);
        popupWindow.setWidth((int) (140 * displayMetrics.density + 0.5f));

        /**
         * A callback can be specified to be called when an item in the popup
         * window is selected.
         */
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                // The edit action passes edit=true and the row position in a Bundle, stores the
                // passengers first, then shows the fragment's requestFilterFragment in the
                // SecondFragment container.
                if (position2 == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("edit", true);
                    bundle.putInt("position", position);
                    // apply() writes to disk later but updates the in-memory preferences at once,
                    // so the fragment opened next already sees AlertPassengers.
                    prefs.edit().putString("AlertPassengers", gson.toJson(filterList.getUserFilterRequests().get(requestPosition).getPassengers())).apply();
                    autoAlertFragment.requestFilterFragment.setArguments(bundle);
                    ((MainActivity)mContext).setFragment(autoAlertFragment.requestFilterFragment, R.id.SecondFragment);
                } else if (position2 == 1) {
                    autoAlertFragment.InitialDeleteFilter(position);
                }
                // Runs for every selection, so the popup closes whichever row was tapped.
                popupWindow.dismiss();
            }
        });
        // Shifts the popup 50 px from the anchor; unlike the width, this offset is not scaled by
        // density.
        popupWindow.setHorizontalOffset(50);

        popupWindow.show();
    }

    /**
     * The TITLE and ICON keys must match the from array given to SimpleAdapter in showListMenu, or
     * the label and icon stay blank.
     */
    private void addItem(String title, int icon) {
        HashMap<String, Object> temp = new HashMap<>();
        temp.put(TITLE, title);
        temp.put(ICON, icon);
        data.add(temp);
    }

    /**
     * A birth date without '/' is parsed as Gregorian yyyy-MM-dd and converted to a Jalali string
     * before splitting. A date containing '/' is split directly. Its three parts, in order, go to
     * UiUtils.getAgeType together with the flight date.
     */
    private String getAgeType(String birthDate, String flightDate) {
        if(!birthDate.contains("/")) {
            try {
                bDate = birthFormat.parse(birthDate);
                bJalaliStr = jalaliCalendar.getJalaliDate(bDate);
                bTemp = bJalaliStr.split("/");
            } catch (Exception e) {
            }
        }
        else
            bTemp = birthDate.split("/");


        ageType = UiUtils.getAgeType(bTemp[0], bTemp[1], bTemp[2], flightDate);
        return ageType;
    }

    /**
     * Holds a request row's views, a NumberUtil for digit conversion, and the preferences that the
     * edit action writes to.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mFrom;
        private TextView mTo;
        private View anchor;
        private ImageView mPopupMenu;
        private NumberUtil numberUtil;
        private TextView mPrice;
        private TextView mTimeRange;
        private TextView mDateRange;
        public RelativeLayout mEmptyLayout;
        private TextView mEmptyTitle;
        private TextView mPassengerKind;
        private ImageView mSeeFlightDetail;
        public SharedPreferences prefs;

        public ViewHolder(View itemView, Context context){
            super(itemView);
            numberUtil = new NumberUtil(context);
            mFrom = (TextView) itemView.findViewById(R.id.from_city);
            mTo = (TextView) itemView.findViewById(R.id.to_city);
            anchor = itemView.findViewById(R.id.anchor);
            mPopupMenu = (ImageView) itemView.findViewById(R.id.popup_menu);
            mDateRange = (TextView) itemView.findViewById(R.id.date_range);
            mTimeRange = (TextView) itemView.findViewById(R.id.time_range);
            mPrice = (TextView) itemView.findViewById(R.id.price);
            mPassengerKind = (TextView) itemView.findViewById(R.id.passenger_kind);
            mEmptyLayout = (RelativeLayout) itemView.findViewById(R.id.empty_filter);
            mEmptyTitle = (TextView) itemView.findViewById(R.id.title_empty_filter);
            mSeeFlightDetail = (ImageView) itemView.findViewById(R.id.see_flight_detail);
            // Opens the "jalvetix.ir" preferences file, the one the edit action writes
            // "AlertPassengers" into.
            prefs = context.getSharedPreferences("jalvetix.ir", Context.MODE_PRIVATE);
        }
    }

    /**
     * Holds only the section title, which onBindViewHolder labels from the adapter position.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder  {

        private TextView mTile;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mTile = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
