package com.dalrorix.app.global.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.helper.retrofit.response.passenger.PassengerData;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved passengers of a passenger list: each row shows a passenger's name and birth date, and
 * a tap hands the passenger and the row (whose icon shows whether it is added) to the listener.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {

    public interface OnPassengerClickListener {
        void onPassengerClick(PassengerData.Passenger passenger, ItemHolder holder);
    }

    private final List<PassengerData.Passenger> passengers = new ArrayList<>();
    private final OnPassengerClickListener listener;

    public ItemAdapter(OnPassengerClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<PassengerData.Passenger> items) {
        passengers.clear();
        passengers.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_passenger, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        PassengerData.Passenger passenger = passengers.get(position);
        holder.nameView.setText(String.format("%s %s", passenger.getName(), passenger.getLastName()));
        holder.detailView.setText(passenger.getBirthdate());
        holder.itemView.setOnClickListener(view -> listener.onPassengerClick(passenger, holder));
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView nameView;
        public final TextView detailView;

        ItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.passenger_icon);
            nameView = itemView.findViewById(R.id.passenger_name);
            detailView = itemView.findViewById(R.id.passenger_detail);
        }
    }
}
