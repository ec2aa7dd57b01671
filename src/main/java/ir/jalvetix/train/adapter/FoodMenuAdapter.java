/*
 * Binds each meal in a list to a row showing its text, price and currency, with a divider between
 * rows.
 */
package ir.jalvetix.train.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.data.train.food.FoodItem;
import ir.jalvetix.utils.CurrencyUtil;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.List;

/**
 * The meals of a train's food menu on the train detail screen: name and description, and price.
 */
public class FoodMenuAdapter extends RecyclerView.Adapter<FoodMenuAdapter.ViewHolder> {

    /**
     * Must not be null, because getItemCount calls size on it directly.
     */
    private final List<FoodItem> items;

    public FoodMenuAdapter(List<FoodItem> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_train_food_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FoodItem item = items.get(position);
        // With a description, the name and description go on two lines: the name Kebab with the
        // description with rice shows Kebab above with rice. An empty but non-null description
        // still adds the line break and leaves an empty second line.
        holder.name.setText(item.getDescription() == null ? item.getName() : item.getName() + "\n" + item.getDescription());
        // The price is turned into text, its digits are converted to Persian digits, and that text
        // is passed to ViewUtils.getPrice for display.
        holder.price.setText(ViewUtils.getPrice(TextFormatter.toPersianDigits(String.valueOf(item.getPrice()))));
        holder.currency.setText(CurrencyUtil.getCurrency());
        // Hides the divider on the last row only: with three items, position 2 gets GONE and
        // positions 0 and 1 get VISIBLE. VISIBLE must be set again each time because holders are
        // reused.
        holder.border.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, price, currency;
        final View border;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.food_name);
            price = (TextView) view.findViewById(R.id.food_price);
            currency = (TextView) view.findViewById(R.id.rls);
            border = view.findViewById(R.id.view_border);
        }
    }
}
