/*
 * Shows one row per passenger with a dropdown of dishes for each train leg, each dish titled as
 * its name and its price after formatWithSeparator and toPersianDigits. Picking a dish writes that
 * dish's id into the passenger's own ids list: index 0 for the departing leg and index 1 for the
 * returning one. The list passed in is therefore edited in place, and the caller reads the picks
 * back from the same PassengerDetail objects. The return dropdown appears only when isReturn is
 * set and a return menu exists.
 */
package com.dalrorix.app.train.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.helper.data.train.food.FoodItem;
import com.dalrorix.app.helper.data.train.food.FoodResponse;
import com.dalrorix.app.helper.data.train.order.passenger.PassengerDetail;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One row a passenger: the departing train's menu, and on a round trip the returning one's; the
 * food picked on a leg becomes the passenger's food id of that leg (ids, departure first).
 */
public class FoodListAdapter extends RecyclerView.Adapter<FoodListAdapter.ViewHolder> {

    private final FoodResponse departureMenu;
    private final FoodResponse returnMenu;
    private final List<PassengerDetail> passengers;
    /**
     * On its own this does not show the return dropdown; onBindViewHolder also needs returnMenu to
     * be non-null.
     */
    private final boolean isReturn;

    public FoodListAdapter(FoodResponse departureMenu, FoodResponse returnMenu, List<PassengerDetail> passengers, boolean isReturn) {
        this.departureMenu = departureMenu;
        this.returnMenu = returnMenu;
        this.passengers = passengers;
        this.isReturn = isReturn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_food_passenger, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each passenger's ids list must already hold index 0, and also index 1 when the return
        // dropdown shows, since bindMenu both reads and writes those slots.
        PassengerDetail passenger = passengers.get(position);
        holder.passengerName.setText(String.format(Locale.ENGLISH, "%s %s", passenger.getFirstName(), passenger.getLastName()));
        bindMenu(holder.departureFood, departureMenu, passenger.getIds(), 0);
        boolean showReturn = isReturn && returnMenu != null;
        // Visibility is set on every bind because holders are recycled, so a holder that showed a
        // return dropdown for a round-trip row is hidden again for a row that has none.
        holder.returnFood.setVisibility(showReturn ? View.VISIBLE : View.GONE);
        if (showReturn) {
            bindMenu(holder.returnFood, returnMenu, passenger.getIds(), 1);
        }
    }

    @Override
    public int getItemCount() {
        // A null passenger list gives zero rows rather than a crash.
        return passengers == null ? 0 : passengers.size();
    }

    private void bindMenu(Spinner spinner, FoodResponse menu, final List<Integer> foodIds, final int leg) {
        // A missing menu, result or item list gives an empty dropdown, and then no pick can be
        // written.
        final List<FoodItem> foods = menu == null || menu.getResult() == null || menu.getResult().getItems() == null
                ? new ArrayList<FoodItem>() : menu.getResult().getItems();
        List<String> titles = new ArrayList<>();
        for (FoodItem food : foods) {
            titles.add(String.format(Locale.ENGLISH, "%s - %s", food.getName(),
                    NumberUtils.toPersianDigits(ViewUtils.formatWithSeparator(String.valueOf(food.getPrice())))));
        }
        // The titles are built in the same order as foods, so a dropdown position maps straight
        // back to foods.get(pos).
        spinner.setAdapter(new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_dropdown_item, titles));
        // Restores the stored pick by selecting the first dish whose id equals it. A null id, or
        // an id not on this menu, leaves the spinner at its default position.
        Integer current = foodIds.get(leg);
        for (int i = 0; current != null && i < foods.size(); i++) {
            if (current.equals(foods.get(i).getId())) {
                spinner.setSelection(i, false);
                break;
            }
        }
        // This replaces the listener from any earlier bind and captures this row's list and leg.
        // For example, picking position 2 on the return leg runs ids.set(1, foods.get(2).getId()).
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                foodIds.set(leg, foods.get(pos).getId());
            }

            // Nothing is written when the selection clears, so the stored id stays as it was.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Caches the row's three views so a bind does not have to look them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView passengerName;
        final Spinner departureFood;
        final Spinner returnFood;

        ViewHolder(View view) {
            super(view);
            passengerName = view.findViewById(R.id.passenger_name);
            departureFood = view.findViewById(R.id.departure_food);
            returnFood = view.findViewById(R.id.return_food);
        }
    }
}
