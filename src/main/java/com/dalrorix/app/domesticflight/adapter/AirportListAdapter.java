/*
 * Shows a replaceable list of airports, one row each with its domain code and name, and forwards
 * row taps to an optional listener. setItems swaps the whole list and redraws. The listener is
 * read when a tap happens, so it may be set before or after rows are bound.
 */
package com.dalrorix.app.domesticflight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.domesticflight.repository.model.ResponseCity;
import com.dalrorix.app.widget.OnItemClickListener;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

/** The airports of the list, one row each (code and city); a tap reports its position as R.id.root. */
public class AirportListAdapter extends RecyclerView.Adapter<AirportListAdapter.ViewHolder> {

    /**
     * Starts empty so the count is zero before setItems runs. setItems keeps the passed list
     * object itself, so it must not be null.
     */
    private List<ResponseCity.Result> items = new ArrayList<>();

    private OnItemClickListener onItemClickListener;

    public void setItems(List<ResponseCity.Result> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_domestic_airport_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.code.setText(items.get(position).getDomainCode());
        holder.name.setText(items.get(position).getName());
        // The position is read at tap time rather than captured at bind, so a row that moved since
        // binding still reports its current place. The id passed with every tap is R.id.root.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(holder.getAdapterPosition(), R.id.root, view);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView code, name;

        ViewHolder(View view) {
            super(view);
            code = view.findViewById(R.id.airport_code);
            name = view.findViewById(R.id.airport_name);
        }
    }
}
