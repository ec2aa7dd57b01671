/*
 * Shows a replaceable list of airports, one row each with the airport's name and domain code. A
 * caller hands in the list with setItems and a DataLoadListener with setOnItemClickListener. Each
 * tap reports the row's current adapter position, R.id.root and the tapped view, so the caller
 * looks the airport up by that position in the list it gave.
 */
package ir.jalvetix.nationalflight.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.model.ResponseCity;
import ir.jalvetix.widget.DataLoadListener;

import java.util.ArrayList;
import java.util.List;

/** The airports to pick from (name and code); a tap on one is told with R.id.root. */
public class AirportListAdapter extends RecyclerView.Adapter<AirportListAdapter.ViewHolder> {

    private List<ResponseCity.Result> items = new ArrayList<>();
    private DataLoadListener listener;

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row. A null list is allowed
     * and counts as zero rows.
     */
    public void setItems(List<ResponseCity.Result> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(DataLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_domestic_airport_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(items.get(position).getName());
        holder.code.setText(items.get(position).getDomainCode());
        // The click reads getAdapterPosition() at tap time rather than the bound position, so a
        // row that has moved since binding reports where it stands now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before a listener is set are dropped.
                if (listener != null)
                    listener.onRecyclerViewItemClicked(holder.getAdapterPosition(), R.id.root, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, code;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.airport_name);
            code = (TextView) view.findViewById(R.id.airport_code);
        }
    }
}
