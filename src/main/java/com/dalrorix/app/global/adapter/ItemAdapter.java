package com.dalrorix.app.global.adapter;

import android.graphics.drawable.Drawable;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
    /** The icon a tap left on each passenger's row, which the row shows again whenever it is bound. */
    private final Map<Long, Drawable.ConstantState[]> icons = new HashMap<>();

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
        // A recycled row shows this passenger's icon, not the one it showed for another passenger.
        Drawable.ConstantState[] icon = icons.containsKey(passenger.getId()) ? icons.get(passenger.getId()) : holder.layoutIcon;
        holder.iconView.setBackground(icon[0].newDrawable());
        holder.iconView.setImageDrawable(icon[1].newDrawable());
        holder.itemView.setOnClickListener(view -> {
            listener.onPassengerClick(passenger, holder);
            icons.put(passenger.getId(), iconOf(holder.iconView));
        });
    }

    /** An icon's background and image. */
    private static Drawable.ConstantState[] iconOf(ImageView icon) {
        return new Drawable.ConstantState[] {icon.getBackground().getConstantState(), icon.getDrawable().getConstantState()};
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView nameView;
        public final TextView detailView;
        /** The icon of a row no tap has changed, as the layout gives it. */
        final Drawable.ConstantState[] layoutIcon;

        ItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.passenger_icon);
            nameView = itemView.findViewById(R.id.passenger_name);
            detailView = itemView.findViewById(R.id.passenger_detail);
            layoutIcon = iconOf(iconView);
        }
    }
}
