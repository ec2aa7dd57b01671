/*
 * Lists a fixed set of dishes given at construction, one row each, with the dish name, its price
 * and a currency label. The price's digits go through toLocalDigits first and are then grouped by
 * formatPrice. The currency text is read from CurrencyUtils on every bind. There is no setter, so
 * showing another menu needs a new adapter.
 */
package com.dalrorix.app.train.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.helper.data.train.food.FoodItem;
import com.dalrorix.app.utils.CurrencyUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.List;

/** A train's food menu on its detail: each dish with its price. */
public class TrainFoodAdapter extends RecyclerView.Adapter<TrainFoodAdapter.ViewHolder> {

    /**
     * The list is kept as the reference passed in and must be non-null, because getItemCount calls
     * size on it.
     */
    private final List<FoodItem> items;

    public TrainFoodAdapter(List<FoodItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_train_food_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FoodItem item = items.get(position);
        holder.name.setText(item.getName());
        // Digits are converted before formatting, so formatPrice works on the already-converted
        // string.
        holder.price.setText(ViewUtils.formatPrice(NumberUtils.toLocalDigits(String.valueOf(item.getPrice()))));
        // The same label is set on every row and is re-read on each bind rather than stored.
        holder.currency.setText(CurrencyUtils.getCurrency());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, price, currency;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.food_name);
            price = view.findViewById(R.id.food_price);
            currency = view.findViewById(R.id.rls);
        }
    }
}
