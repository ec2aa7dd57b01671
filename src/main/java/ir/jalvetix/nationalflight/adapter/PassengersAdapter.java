/*
 * Fills a ListView of passengers for the invoice screen, showing each passenger's Persian name
 * with an age label and the fare for that age type. Flight data comes from static fields on
 * FactorActivity and is read each time a row is drawn. When FactorActivity.isReturn is set, even
 * positions use the departure flight and odd positions use the return flight, so the list is
 * expected to alternate between those two legs. Otherwise every row uses the one-way flight. Each
 * fare string is split on ":"; adults take the first piece, and children and infants take the
 * second.
 */
package ir.jalvetix.nationalflight.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.activity.FactorActivity;
import ir.jalvetix.nationalflight.model.ConfirmPassenger;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;

public class PassengersAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final Activity mActivity;
    private final ArrayList<ConfirmPassenger> passengers;
    private final NumberUtil mNumberUtil;

    public PassengersAdapter(final Activity activity, final ArrayList<ConfirmPassenger> passengers) {
        this.passengers = passengers;
        this.mActivity = activity;
        this.mNumberUtil = new NumberUtil(activity);
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return passengers.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // Inflates and caches the views only when ListView supplies no recycled view; a recycled
        // view gets its holder back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();

            view = mInflater.inflate(R.layout.adapter_passengers, viewGroup, false);

            viewHolder.FullNamePersian = (TextView) view.findViewById(R.id.FullNamePersian);
            viewHolder.classPrice = (TextView) view.findViewById(R.id.classPrice);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (FactorActivity.isReturn) {

            // Row parity picks the leg: positions 0, 2, 4 show the departure flight, and 1, 3, 5
            // show the return flight.
            if (position % 2 == 0) {
                if (passengers.get(position).getAgeTypeField().equalsIgnoreCase("ADL")) {
                    // For an adult, a price string "A:B" gives A; the piece is trimmed, parsed as
                    // a long, formatted by UiUtils, and converted to Persian digits. A piece that
                    // is not a number throws NumberFormatException.
                    String[] values = FactorActivity.mDepartureFlight.getPrice().split(":");
                    viewHolder.classPrice.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice(String.valueOf(Long.parseLong(values[0].trim())))) + " ");
                } else if (passengers.get(position).getAgeTypeField().equalsIgnoreCase("CHD")) {
                    // Child and infant fares read index 1, so their strings need at least one
                    // colon, or the lookup throws ArrayIndexOutOfBoundsException.
                    String[] values = FactorActivity.mDepartureFlight.getPriceChild().split(":");
                    viewHolder.classPrice.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice(String.valueOf(Long.parseLong(values[1].trim())))) + " ");
                } else {
                    // Any age code other than ADL or CHD lands here and is priced as an infant;
                    // this text has no trailing space, unlike the two branches above.
                    String[] values = FactorActivity.mDepartureFlight.getPriceInfant().split(":");
                    viewHolder.classPrice.setText("" + mNumberUtil.toPersianNumber(UiUtils.formatPrice(String.valueOf(Long.parseLong(values[1].trim())))));
                }

                // The name gets the departure-leg prefix and ends with the age label from
                // getAgeTypeString in parentheses.
                viewHolder.FullNamePersian.setText("رفت - " + passengers.get(position).getPersianFirstName() + " " + passengers.get(position).getPersianLastName() + " (" + getAgeTypeString(passengers.get(position).getAgeTypeField()) + ")");
            } else {

                if (passengers.get(position).getAgeTypeField().equalsIgnoreCase("ADL")) {
                    String[] values = FactorActivity.mReturnFlight.getPrice().split(":");
                    viewHolder.classPrice.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice(String.valueOf(Long.parseLong(values[0].trim())))) + " ");
                } else if (passengers.get(position).getAgeTypeField().equalsIgnoreCase("CHD")) {
                    String[] values = FactorActivity.mReturnFlight.getPriceChild().split(":");
                    viewHolder.classPrice.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice(String.valueOf(Long.parseLong(values[1].trim())))) + " ");
                } else {
                    String[] values = FactorActivity.mReturnFlight.getPriceInfant().split(":");
                    viewHolder.classPrice.setText("" + mNumberUtil.toPersianNumber(UiUtils.formatPrice(String.valueOf(Long.parseLong(values[1].trim())))));
                }

                // Same layout as the departure row, but with the return-leg prefix.
                viewHolder.FullNamePersian.setText("برگشت - " + passengers.get(position).getPersianFirstName() + " " + passengers.get(position).getPersianLastName() + " (" + getAgeTypeString(passengers.get(position).getAgeTypeField()) + ")");
            }
        } else {

            // For one-way trips, every row is priced from mOneWayFlight and the name has no leg
            // prefix.
            if (passengers.get(position).getAgeTypeField().equalsIgnoreCase("ADL")) {
                String[] values = FactorActivity.mOneWayFlight.getPrice().split(":");
                viewHolder.classPrice.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice(String.valueOf(Long.parseLong(values[0].trim())))) + " ");
            } else if (passengers.get(position).getAgeTypeField().equalsIgnoreCase("CHD")) {
                String[] values = FactorActivity.mOneWayFlight.getPriceChild().split(":");
                viewHolder.classPrice.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice(String.valueOf(Long.parseLong(values[1].trim())))) + " ");
            } else {
                String[] values = FactorActivity.mOneWayFlight.getPriceInfant().split(":");
                viewHolder.classPrice.setText("" + mNumberUtil.toPersianNumber(UiUtils.formatPrice(String.valueOf(Long.parseLong(values[1].trim())))));
            }

            viewHolder.FullNamePersian.setText(passengers.get(position).getPersianFirstName() + " " + passengers.get(position).getPersianLastName() + " (" + getAgeTypeString(passengers.get(position).getAgeTypeField()) + ")");
        }

        return view;
    }

    /**
     * Case-insensitive mapping in which ADL gives the adult label, CHD the child label, and every
     * other code the infant label; a null code throws at the first comparison.
     */
    public String getAgeTypeString(String ageType) {
        String age;
        if (ageType.equalsIgnoreCase("ADL"))
            age = "بزرگسال";
        else if (ageType.equalsIgnoreCase("CHD"))
            age = "کودک";
        else
            age = "نوزاد";
        return age;
    }

    /**
     * Stored as the row view's tag, so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView FullNamePersian;
        public TextView classPrice;
    }
}
