/*
 * Feeds a spinner with train foods, each shown as a name line and description line plus a price.
 * An entry whose type name or description contains the marker text shows only its type name. Views
 * are recycled through a ViewHolder kept in the tag. Because getItem and getItemId return fixed
 * values, callers map a selection back to the food list by index.
 */
package ir.jalvetix.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.train.model.TrainFood;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;

public class SelectFoodSpinnerAdapter extends BaseAdapter {
    private ArrayList<TrainFood> mFood;
    private final LayoutInflater mInflater;
    private final Context mContext;
    /**
     * Assigned whenever getView inflates a new row, and reused for recycled rows.
     */
    private NumberUtil numberUtil;


    public SelectFoodSpinnerAdapter(ArrayList<TrainFood> food, Context context) {
        this.mFood = food;
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One spinner entry per food, in list order.
        return mFood.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated and its views cached in the tag; recycled rows reuse the cached
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.food_list_spinner_item, parent, false);

            holder.mFoodItem = (TextView) convertView.findViewById(R.id.food_name);
            holder.mFoodPrice = (TextView) convertView.findViewById(R.id.food_price);

            numberUtil = new NumberUtil(mContext);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Either field containing the marker text drops the description line.
        if (mFood.get(position).getServiceTypeName().contains("بدون پذیرایی") ||
                mFood.get(position).getDescription().contains("بدون پذیرایی")){
            holder.mFoodItem.setText(mFood.get(position).getServiceTypeName() );
        }else {
            holder.mFoodItem.setText(mFood.get(position).getServiceTypeName() + "\n" + mFood.get(position).getDescription());
        }

        // Digits are converted by NumberUtil before UiUtils.formatPrice runs on the result.
        holder.mFoodPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(mFood.get(position).getShowMoney())));

        return convertView;
    }

    public static class ViewHolder {
        public TextView mFoodItem;
        public TextView mFoodPrice;
    }
}
