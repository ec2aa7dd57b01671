/*
 * Lists airlines as check boxes for the international flight filter, taken from the keys of the
 * name-to-logo map. A box's checked state reflects the selected-airline list of the filter params
 * in the fragment's view model. Each change adds to or removes from the list that
 * getSelectedAirline returns, then calls the fragment's applyFilters.
 */
package com.dalrorix.app.internationalflight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.internationalflight.fragment.InternationalFlightFilterFragment;
import com.dalrorix.app.internationalflight.repository.model.InternationalFlightFilterParamsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ir.jalvetix.R;

/**
 * The airlines of the results, one check box each: checking one adds it to the filter's selected
 * airlines, unchecking removes it, and either way the filter runs again.
 */
public class AirlineFilterAdapter extends RecyclerView.Adapter<AirlineFilterAdapter.ViewHolder> {
    private final InternationalFlightFilterFragment fragment;
    private final List<String> airlines;

    public AirlineFilterAdapter(InternationalFlightFilterFragment fragment, Map<String, String> flightNameLogoMap) {
        this.fragment = fragment;
        // Copied into a list so each position keeps the same airline, in the map's key order at
        // construction. Later changes to the map do not reach the adapter.
        this.airlines = new ArrayList<>(flightNameLogoMap.keySet());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_international_airline_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String airline = airlines.get(position);
        // Read when the row binds; the listener below changes this same list object.
        List<String> selected = params().getSelectedAirline();
        // Clearing the listener first stops setChecked from firing a recycled row's old listener.
        // That listener would change the selection and rerun the filter for a mere rebind.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(airline);
        holder.checkBox.setChecked(selected.contains(airline));
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                // The contains check keeps a repeated check from adding the airline twice.
                if (!selected.contains(airline)) selected.add(airline);
            } else {
                // Removes one occurrence; unchecking an airline that is not in the list changes
                // nothing.
                selected.remove(airline);
            }
            // Runs after both a check and an uncheck.
            fragment.applyFilters();
        });
    }

    private InternationalFlightFilterParamsModel params() {
        // Reads the filter params' current value on each call; the adapter keeps no copy of its
        // own.
        return fragment.viewModel.getFilterParams().getValue();
    }

    @Override
    public int getItemCount() {
        return airlines.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        ViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.airline_checkbox);
        }
    }
}
