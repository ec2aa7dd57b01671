/*
 * Holds a private copy of the station list passed to setItems and shows each station's name and
 * time in a row with two text views. The list starts empty, so nothing shows until setItems is
 * called.
 */
package ir.jalvetix.train.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.train.model.TrainStationListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The stations a train stops at, each with its time, on the train detail screen.
 */
public class TrainStationAdapter extends RecyclerView.Adapter<TrainStationAdapter.ViewHolder> {

    private final List<TrainStationListResult> items = new ArrayList<>();

    /**
     * Clears before copying, so each call replaces the rows instead of adding to them, and then
     * redraws the whole list.
     */
    public void setItems(List<TrainStationListResult> stations) {
        items.clear();
        items.addAll(stations);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_train_station_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(items.get(position).getName());
        // The time is shown exactly as the station result stores it, with no formatting or digit
        // conversion.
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
            name = (TextView) view.findViewById(R.id.station_name);
            time = (TextView) view.findViewById(R.id.station_time);
        }
    }
}
