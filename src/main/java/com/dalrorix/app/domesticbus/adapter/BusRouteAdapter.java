/*
 * Lists a bus's route as text rows in BusDroppingPointAdapter's TextHolder. The first point is
 * joined to the origin terminal and the last point to the destination terminal. Every row in
 * between shows the one distance, in local digits.
 */
package com.dalrorix.app.domesticbus.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.utils.NumberUtils;

import java.util.List;

import ir.jalvetix.R;

/**
 * The bus's route as rows: the origin city with its terminal, the distance (the empty middle
 * point), then the destination city with its terminal.
 */
public class BusRouteAdapter extends RecyclerView.Adapter<BusDroppingPointAdapter.TextHolder> {

    private final List<String> points;
    private final int distance;
    private final String originTerminal;
    private final String destinationTerminal;

    public BusRouteAdapter(List<String> points, int distance, String originTerminal, String destinationTerminal) {
        this.points = points;
        this.distance = distance;
        this.originTerminal = originTerminal;
        this.destinationTerminal = destinationTerminal;
    }

    @NonNull
    @Override
    public BusDroppingPointAdapter.TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BusDroppingPointAdapter.TextHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bus_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BusDroppingPointAdapter.TextHolder holder, int position) {
        String text;
        // This branch is checked before the last-row branch, so with a single point its only row
        // shows the origin terminal. For points A, (empty), B with origin terminal T1 and no
        // destination terminal, the rows read "A - T1", the distance text, then "B - ".
        if (position == 0) {
            text = points.get(0) + " - " + (originTerminal == null ? "" : originTerminal);
        } else if (position == points.size() - 1) {
            text = points.get(position) + " - " + (destinationTerminal == null ? "" : destinationTerminal);
        } else {
            // Every middle row gets the same text whatever its point, since the distance is one
            // value for the whole route.
            text = holder.text.getContext().getString(R.string.bus_route_distance, NumberUtils.toLocalDigits(String.valueOf(distance)));
        }
        holder.text.setText(text);
    }

    @Override
    public int getItemCount() {
        return points.size();
    }
}
