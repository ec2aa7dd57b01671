/*
 * Lists the passengers of a confirmed train order in a ListView, one row each with name, tariff
 * text and fee. The row count comes from the list given to the constructor. The row text, however,
 * is read at the same position from the static order held by FactorTrainActivity, so the two lists
 * are expected to line up. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package ir.jalvetix.train.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.train.activity.FactorTrainActivity;
import ir.jalvetix.train.model.ResponseTrainConfirmOrder;
import ir.jalvetix.utils.NumberUtil;

import java.util.ArrayList;

public class PassengersTrainAdapter extends BaseAdapter {
    private final ArrayList<ResponseTrainConfirmOrder.Passenger> passengers;
    private final NumberUtil mNumberUtil;
    private final LayoutInflater mInflater;
    private final Activity mActivity;

    public PassengersTrainAdapter(Activity activity,ArrayList<ResponseTrainConfirmOrder.Passenger> passengers) {
        this.passengers = passengers;
        mActivity = activity;
        mNumberUtil = new NumberUtil(mActivity);
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return passengers.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values, so rows are identified only by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated once and its text views are cached in the tag. Recycled rows reuse
        // that holder instead of looking the views up again.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.adapter_passengers, parent, false);

            holder.FullNamePersian = (TextView) convertView.findViewById(R.id.FullNamePersian);
            holder.classPrice = (TextView) convertView.findViewById(R.id.classPrice);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text is set only while FactorTrainActivity.isReturn is false. Otherwise the row keeps
        // whatever its layout or last binding gave it.
        if (!FactorTrainActivity.isReturn) {
            // The fee is the passenger's FeeDiscount turned into a string, with its digits
            // converted by NumberUtil.
            holder.classPrice.setText("" + mNumberUtil.toPersianNumber(String.valueOf(((ResponseTrainConfirmOrder.Passenger) FactorTrainActivity.mOrder.getConfirmResult().getPass().get(position)).getFeeDiscount())));
            holder.FullNamePersian.setText(((ResponseTrainConfirmOrder.Passenger) FactorTrainActivity.mOrder.getConfirmResult().getPass().get(position)).getFirstName() + " " + ((ResponseTrainConfirmOrder.Passenger) FactorTrainActivity.mOrder.getConfirmResult().getPass().get(position)).getLastName() + " (" + ((ResponseTrainConfirmOrder.Passenger) FactorTrainActivity.mOrder.getConfirmResult().getPass().get(position)).getTariffText() + ")");
        }

        return convertView;
    }

    /**
     * Matches the age code case-insensitively: ADL and CHD each get their own label, and any other
     * code falls to a third label. A null code throws NullPointerException at the first
     * comparison.
     */
    public String getAgeTypeString(String AgeType) {
        String type;
        if (AgeType.equalsIgnoreCase("ADL")) {
            type = "بزرگسال";
        } else if (AgeType.equalsIgnoreCase("CHD")) {
            type = "کودک";
        } else {
            type = "نوزاد";
        }
        return type;
    }

    public static class ViewHolder {
        public TextView FullNamePersian;
        public TextView classPrice;
    }
}
