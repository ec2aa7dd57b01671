/*
 * Binds each string of the list to one adapter_bus_text_item row, in list order, with no click
 * handling. The list is held by reference, and a null list shows no rows.
 */
package ir.jalvetix.domesticbus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;

import java.util.List;

/**
 * The refund rules of a bus, one card a rule.
 */
public class RefundRulesAdapter extends RecyclerView.Adapter<RefundRulesAdapter.ViewHolder> {

    private final List<String> items;

    public RefundRulesAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same text item layout the route and stop lists use; attachToRoot is false
        // because RecyclerView attaches the row.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bus_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The text is replaced on every bind, so a recycled card never keeps an older rule.
        holder.text.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text);
        }
    }
}
