/*
 * Draws a bus seat map with no tap handling. Each BusSeatMapResult is one cell: its seat number in
 * local digits, on a background chosen from its status string.
 */
package com.dalrorix.app.domesticbus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.domesticbus.repository.model.BusSeatMapResult;
import com.dalrorix.app.utils.NumberUtils;

import java.util.List;

import ir.jalvetix.R;

/**
 * The bus's seat grid, one cell a place: a blank place (the aisle) shows nothing, a seat its number,
 * in one colour when it is free and another when it is taken.
 */
public class BusSeatMapAdapter extends RecyclerView.Adapter<BusSeatMapAdapter.SeatHolder> {

    private final List<BusSeatMapResult> seats;

    public BusSeatMapAdapter(List<BusSeatMapResult> seats) {
        this.seats = seats;
    }

    @NonNull
    @Override
    public SeatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeatHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bus_seat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SeatHolder holder, int position) {
        BusSeatMapResult seat = seats.get(position);
        // The status is compared as a plain string, so only an exact "Blank", case included,
        // counts as an empty place.
        boolean blank = "Blank".equals(seat.getStatus());
        holder.number.setText(blank ? "" : NumberUtils.toLocalDigits(String.valueOf(seat.getNumber())));
        // Colour 0 is transparent, which also wipes the colour a recycled holder kept from a seat.
        // Any non-blank status other than "Available", a reserved one included, gets the gray.
        holder.itemView.setBackgroundColor(blank ? 0 : ContextCompat.getColor(holder.itemView.getContext(),
                "Available".equals(seat.getStatus()) ? R.color.Azure : R.color.medium_gray));
    }

    @Override
    public int getItemCount() {
        return seats.size();
    }

    static class SeatHolder extends RecyclerView.ViewHolder {
        final TextView number;

        SeatHolder(View view) {
            super(view);
            number = view.findViewById(R.id.seat_number);
        }
    }
}
