/*
 * Lists bus companies as rows with a name and a checkbox, ticking a row when its provider token is
 * in the selected list. Both lists are kept by reference: a caller changes selected and then calls
 * refresh, which rebinds every row from the current contents.
 */
package com.dalrorix.app.domesticbus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.domesticbus.repository.model.BusProvider;

import ir.jalvetix.R;

import java.util.List;

/** The filter's bus companies of the results, each checked when its token is among the selected. */
public class BusProviderAdapter extends RecyclerView.Adapter<BusProviderAdapter.Holder> {

    private final List<BusProvider> providers;
    private final List<String> selected;

    public BusProviderAdapter(List<BusProvider> providers, List<String> selected) {
        this.providers = providers;
        this.selected = selected;
    }

    /** Shows the rows again after the selected list changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return providers.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row reuses the domestic flight airline filter item, which is why Holder looks up the
        // airline_name and airline_checkbox ids.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_domestic_flight_airline_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(providers.get(position).getProviderName());
        // The checked state is recomputed on each bind with a linear contains over selected, so a
        // recycled row never keeps a stale tick. A token listed twice still just checks the row.
        holder.check.setChecked(selected.contains(providers.get(position).getProviderToken()));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox check;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.airline_name);
            check = view.findViewById(R.id.airline_checkbox);
        }
    }
}
