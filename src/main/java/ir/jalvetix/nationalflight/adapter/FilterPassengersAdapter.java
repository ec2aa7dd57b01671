/*
 * Lists the passengers chosen for a request filter, each labelled with their Persian name and an
 * age category, and lets a row be deleted. The age category is worked out from the passenger's
 * birth date against the text of the static RequestFilterFragment.mEndDate, so that field must be
 * set before binding. Deleting a row removes the same index from the fragment's mPassengersFilter
 * and from this list. The remaining list is then stored as JSON under AlertPassengers in the app's
 * preferences.
 */
package ir.jalvetix.nationalflight.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.fragment.RequestFilterFragment;
import ir.jalvetix.nationalflight.model.PhoneBook;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FilterPassengersAdapter extends RecyclerView.Adapter<FilterPassengersAdapter.ViewHolder> {
    private final Context context;
    private final List<PhoneBook> passengers;
    private final Activity mActivity;
    private Fragment mFragment;
    private String bJalaliStr;
    /**
     * Birth dates without a slash are parsed with this Gregorian pattern before conversion.
     */
    private SimpleDateFormat birthFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat flightFormat = new SimpleDateFormat("MM/dd/yyyy");
    private Date bDate = null;
    private Date fDate = null;
    private String ageType = "";
    private String[] bTemp;
    private JalaliCalendar jalaliCalendar = new JalaliCalendar();
    private Gson gson = new Gson();


    public FilterPassengersAdapter(Context context, List<PhoneBook> passengers, Activity activity, Fragment fragment) {
        this.context = context;
        this.passengers = passengers;
        this.mActivity = activity;
        this.mFragment = fragment;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_filter_passenger, parent,
                        false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The end date text is changed to Latin digits before getAgeType passes it on to
        // UiUtils.getAgeType.
        holder.mPassenger.setText(passengers.get(position).getFirstNamePersian() + " " + passengers.get(position).getLastNamePersian() + " (" + UiUtils.getPersianAgeType(getAgeType(passengers.get(position).getBirthDate(), holder.numberUtil.toLatinNumber(RequestFilterFragment.mEndDate.getText().toString()))) + ") ");
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured at bind time; the bounds check stops a stale tap
                // from removing past the end of the list.
                if (position != -1&& position<passengers.size()) {
                    ((RequestFilterFragment) mFragment).mPassengersFilter.remove(position);
                    passengers.remove(position);
                    notifyItemRemoved(position);
                    // Rebinding from the removed index onward gives the following rows new
                    // listeners with their shifted positions.
                    notifyItemRangeChanged(position, getItemCount());
                    holder.prefs.edit().putString("AlertPassengers", gson.toJson(passengers)).apply();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return passengers != null ? passengers.size() : 0;
    }


    /**
     * Returns the age category for a birth date. A date containing a slash is taken as already
     * year/month/day and split directly; otherwise it is parsed as yyyy-MM-dd and converted to a
     * Jalali string first. If parsing throws, the exception is swallowed and bTemp keeps whatever
     * an earlier call left in it. bTemp, bDate and ageType are adapter fields, so all calls share
     * them.
     */
    private String getAgeType(String birthDate, String flightDate) {
        if (!birthDate.contains("/")) {
            try {
                bDate = birthFormat.parse(birthDate);

                bJalaliStr = jalaliCalendar.getJalaliDate(bDate);
                bTemp = bJalaliStr.split("/");
            } catch (Exception e) {
            }

        } else {
            bTemp = birthDate.split("/");
        }

        ageType = UiUtils.getAgeType(bTemp[0], bTemp[1], bTemp[2], flightDate);
        return ageType;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView mPassenger;
        public final ImageView mDelete;
        final Context context;
        private NumberUtil numberUtil;
        private SharedPreferences prefs;


        public ViewHolder(View view) {
            super(view);
            context = view.getContext();
            mDelete = (ImageView) view.findViewById(R.id.delete);
            mPassenger = (TextView) view.findViewById(R.id.passenger_name);
            numberUtil = new NumberUtil(view.getContext());
            prefs = view.getContext().getSharedPreferences(
                    "jalvetix.ir", Context.MODE_PRIVATE);
        }

    }
}
