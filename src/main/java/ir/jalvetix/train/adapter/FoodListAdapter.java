package ir.jalvetix.train.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.train.model.TrainFood;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.util.List;

/**
 * One row per train food option: the name and description on two lines, and the price in Persian
 * digits. A row whose name or description contains the marker string is hidden completely.
 */
public class FoodListAdapter extends RecyclerView.Adapter<FoodListAdapter.ViewHolder> {
    private List<TrainFood> trainFoods;
    private Activity activity;
    private Context mContext;

    public FoodListAdapter(Context context, Activity activity, List<TrainFood> trainFoods) {
        this.mContext = context;
        this.activity = activity;
        this.trainFoods = trainFoods;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_train_food_item, parent, false);
        return new ViewHolder(view,viewType,mContext);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (!trainFoods.get(position).getServiceTypeName().contains("بدون پذیرایی") &&
                !trainFoods.get(position).getDescription().contains("بدون پذیرایی")) {

            // If there is only one option, the currency label and the divider are hidden. With
            // more than one, every row shows the label and only the last row hides its divider.
            if (position == 0 && trainFoods.size() == 1) {
                holder.mRls.setVisibility(View.GONE);
                holder.border.setVisibility(View.GONE);
            } else {
                holder.mRls.setVisibility(View.VISIBLE);
                if (position == trainFoods.size() - 1) {
                    holder.border.setVisibility(View.GONE);
                }
            }
            holder.mNameFood.setText(trainFoods.get(position).getServiceTypeName() + "\n" + trainFoods.get(position).getDescription());
            // The price is passed through formatPrice first and then converted to Persian digits.
            holder.mPriceFood.setText(holder.numberUtil.toPersianNumber(UiUtils.formatPrice(trainFoods.get(position).getShowMoney())));

        } else {
            holder.mRls.setVisibility(View.GONE);
            holder.border.setVisibility(View.GONE);
            holder.mNameFood.setVisibility(View.GONE);
            holder.mPriceFood.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused at the position it was
        // made for. That keeps the GONE states set above from showing up on other rows.
        return position;
    }

    @Override
    public int getItemCount() {
        return trainFoods.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mNameFood, mPriceFood, mRls;
        private NumberUtil numberUtil;
        private View border;

        public ViewHolder(View view, int position, Context mContext) {
            super(view);
            numberUtil = new NumberUtil(mContext);

            mPriceFood = (TextView) view.findViewById(R.id.food_price);
            mNameFood = (TextView) view.findViewById(R.id.food_name);
            mRls = (TextView) view.findViewById(R.id.rls);
            border = (View) view.findViewById(R.id.view_border);
        }
    }
}
