/*
 * Backs a RecyclerView in one of two modes, chosen by which constructor ran. With a passenger
 * list, it shows one row per passenger with a meal spinner for each leg. Otherwise it lists train
 * foods with name and price. Every callback checks passengers for null first, so passenger mode
 * wins whenever that list is set. In passenger mode, picked meal ids are written straight into
 * each PassengerOrderItem's foodIds list, which this adapter creates when that list is absent or
 * the wrong length, so the caller reads the choices back from those same objects.
 */
package ir.jalvetix.train.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.booking.train.passenger.model.PassengerOrderItem;
import ir.jalvetix.helper.data.train.food.FoodItem;
import ir.jalvetix.helper.data.train.food.FoodMenu;
import ir.jalvetix.utils.CurrencyUtil;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.train.model.TrainFood;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FoodListAdapter extends RecyclerView.Adapter<FoodListAdapter.ViewHolder> {
    private List<TrainFood> trainFoods;
    private Activity activity;
    private Context mContext;
    // The food screen of the basket booking: one row a passenger, who picks a meal of each leg's
    // menu (the return menu only on a round trip); the choices go into the passenger's foodIds.
    private FoodMenu departureMenu, returnMenu;
    private List<PassengerOrderItem> passengers;

    /**
     * Passenger mode. A null returnMenu means only the departure spinner is shown and foodIds
     * holds a single slot.
     */
    public FoodListAdapter(FoodMenu departureMenu, FoodMenu returnMenu, List<PassengerOrderItem> passengers) {
        this.departureMenu = departureMenu;
        this.returnMenu = returnMenu;
        this.passengers = passengers;
    }

    /**
     * Food-list mode. The context is handed to each holder for its NumberUtil, so it must be set
     * in this mode.
     */
    public FoodListAdapter(Context context, Activity activity, List<TrainFood> trainFoods) {
        this.mContext = context;
        this.activity = activity;
        this.trainFoods = trainFoods;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passenger rows use their own layout and take the parent's context, since mContext stays
        // null in this mode.
        if (passengers != null)
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_food_passenger, parent, false), viewType, parent.getContext());
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_train_food_item, parent, false);
        return new ViewHolder(view,viewType,mContext);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (passengers != null) {
            bindPassenger(holder, passengers.get(position));
            return;
        }

        // A food whose type name or description contains the marker text is collapsed by hiding
        // all its views rather than removing the row, so it still counts in getItemCount.
        if (!trainFoods.get(position).getServiceTypeName().contains("بدون پذیرایی") &&
                !trainFoods.get(position).getDescription().contains("بدون پذیرایی")) {

            // With a single food, the currency label and divider are hidden. With more, only the
            // last row drops its divider: for size 3, rows 0 and 1 keep it and row 2 hides it.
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
            // The price is formatted by UiUtils first, then its digits are converted by the
            // holder's NumberUtil.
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
        return position;
    }

    @Override
    public int getItemCount() {
        if (passengers != null)
            return passengers.size();
        return trainFoods.size();
    }

    private void bindPassenger(ViewHolder holder, final PassengerOrderItem passenger) {
        holder.passengerName.setText(passenger.getFirstName() + " " + passenger.getLastName());
        // A row bound again keeps the passenger's picks.
        List<Integer> foodIds = passenger.getFoodIds();
        // The expected slot count is 2 with a return menu and 1 without. For example, a one-slot
        // list left from a one-way binding is replaced by [null, null] once a return menu exists,
        // dropping the earlier pick.
        if (foodIds == null || foodIds.size() != (returnMenu != null ? 2 : 1)) {
            foodIds = new ArrayList<>();
            foodIds.add(null);
            if (returnMenu != null)
                foodIds.add(null);
            passenger.setFoodIds(foodIds);
        }
        // Slot 0 always holds the departure leg and slot 1 the return leg.
        bindMenu(holder.departureFood, departureMenu, foodIds, 0);
        holder.returnFood.setVisibility(returnMenu != null ? View.VISIBLE : View.GONE);
        if (returnMenu != null)
            bindMenu(holder.returnFood, returnMenu, foodIds, 1);
    }

    /** The leg's meals in the spinner; the one picked becomes the passenger's food of that leg. */
    private void bindMenu(Spinner spinner, FoodMenu menu, final List<Integer> foodIds, final int leg) {
        // A missing menu or result gives an empty spinner, whose listener then has nothing to
        // pick.
        final List<FoodItem> foods = menu == null || menu.getResult() == null ? new ArrayList<FoodItem>() : menu.getResult().getFoodList();
        List<String> titles = new ArrayList<>();
        for (FoodItem food : foods)
            titles.add(String.format(Locale.ENGLISH, "%s - %s %s", food.getName(),
                    ViewUtils.getPrice(TextFormatter.toPersianDigits(String.valueOf(food.getPrice()))), CurrencyUtil.getCurrency()));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(), R.layout.spinner_textview_align, titles);
        adapter.setDropDownViewResource(R.layout.spinner_textview_align);
        spinner.setAdapter(adapter);
        // An earlier pick is restored by matching its id against the menu. A null slot or an id no
        // longer in the menu leaves the spinner's default selection.
        Integer current = foodIds.get(leg);
        for (int i = 0; current != null && i < foods.size(); i++) {
            if (current.equals((int) foods.get(i).getId())) {
                spinner.setSelection(i, false);
                break;
            }
        }
        // The listener captures this call's foods and foodIds, so a pick writes the chosen food's
        // id, narrowed to int, into the bound passenger's slot for this leg.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                foodIds.set(leg, (int) foods.get(pos).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mNameFood, mPriceFood, mRls;
        private NumberUtil numberUtil;
        private View border;
        private TextView passengerName;
        private Spinner departureFood, returnFood;

        /**
         * Views of both layouts are looked up, and ids absent from the inflated layout leave their
         * fields null, so each mode touches only its own fields.
         */
        public ViewHolder(View view, int position, Context mContext) {
            super(view);
            numberUtil = new NumberUtil(mContext);

            mPriceFood = (TextView) view.findViewById(R.id.food_price);
            mNameFood = (TextView) view.findViewById(R.id.food_name);
            mRls = (TextView) view.findViewById(R.id.rls);
            border = (View) view.findViewById(R.id.view_border);
            passengerName = (TextView) view.findViewById(R.id.passenger_name);
            departureFood = (Spinner) view.findViewById(R.id.departure_food);
            returnFood = (Spinner) view.findViewById(R.id.return_food);
        }
    }
}
