/*
 * Shows the stations a train stops at, one row each, with the station name and the time text
 * exactly as given, without formatting. Rows come from the adapter's own list, which starts empty
 * and is replaced as a whole by setItems.
 */
package com.dalrorix.app.train.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.train.repository.model.TrainStationListResult;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

/** The stations a train stops at, each with its time, on the train's detail. */
public class TrainStationAdapter extends RecyclerView.Adapter<TrainStationAdapter.ViewHolder> {

    /**
     * Starts empty, so the list shows zero rows until setItems is first called.
     */
    private final List<TrainStationListResult> items = new ArrayList<>();

    public void setItems(List<TrainStationListResult> stations) {
        items.clear();
        // The argument must be non-null; its entries are copied into this list, so later changes
        // to the caller's list do not show here.
        items.addAll(stations);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_train_station_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(items.get(position).getStationName());
        holder.time.setText(items.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, time;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.station_name);
            time = view.findViewById(R.id.station_time);
        }
    }
}
