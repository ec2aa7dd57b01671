/*
 * Binds the selectable seat grid. Each BusSeatMapResult becomes a cell showing its number in local
 * digits, on a frame chosen by comparing its status string with SeatStatus names. Every cell,
 * blank ones included, reports taps with its position to the OnItemClickListener set through
 * setOnItemClickListener, so the receiver has to check the seat at that position.
 */
package com.dalrorix.app.domesticbus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.domesticbus.enums.SeatStatus;
import com.dalrorix.app.domesticbus.repository.model.BusSeatMapResult;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.widget.OnItemClickListener;

import java.util.List;

import ir.jalvetix.R;

/**
 * The seat selection's grid: a seat shows its number in the frame of its state (free or taken), a
 * blank place nothing; a tap on any cell goes to the listener with the cell's position.
 */
public class SeatAdapter extends RecyclerView.Adapter<SeatAdapter.SeatHolder> {

    private final List<BusSeatMapResult> seats;
    private OnItemClickListener listener;

    public SeatAdapter(List<BusSeatMapResult> seats) {
        this.seats = seats;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SeatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeatHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bus_seat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SeatHolder holder, int position) {
        BusSeatMapResult seat = seats.get(position);
        // SeatStatus.Blank.name() is "Blank", so this check matches the same strings as
        // BusSeatMapAdapter's.
        boolean blank = SeatStatus.Blank.name().equals(seat.getStatus());
        holder.number.setText(blank ? "" : NumberUtils.toLocalDigits(String.valueOf(seat.getNumber())));
        if (blank) {
            // Resource 0 drops any frame a recycled holder carried from a seat.
            holder.itemView.setBackgroundResource(0);
        } else {
            // Any status that is not Available, Reserved included, gets the reserved frame.
            holder.itemView.setBackgroundResource(SeatStatus.Available.name().equals(seat.getStatus()) ? R.drawable.frame_accent_bus : R.drawable.frame_reserved_bus);
        }
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // The holder's position is read at tap time, not captured at binding, so it stays
                // right if rows moved since; R.id.root is passed as the id.
                listener.onItemClick(holder.getAdapterPosition(), R.id.root, view);
            }
        });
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
