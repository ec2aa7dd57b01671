package com.dalrorix.app.global.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.global.listener.CountrySelectionListener;
import com.dalrorix.app.global.repository.model.Country;

import ir.jalvetix.R;

/**
 * Rows of the country list: each shows a country's name, and a tap hands its name and domain code
 * to the listener. It reads the list of the Country object it was given, so changes to that list
 * show after notifyDataSetChanged.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryHolder> {

    private final Context context;
    private final Country countries;
    private final CountrySelectionListener listener;

    public CountryAdapter(Context context, Country countries, CountrySelectionListener listener) {
        this.context = context;
        this.countries = countries;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CountryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CountryHolder(LayoutInflater.from(context).inflate(R.layout.item_country, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CountryHolder holder, int position) {
        Country.Result item = countries.getResult().get(position);
        holder.name.setText(item.getName());
        holder.itemView.setOnClickListener(view -> listener.onCountrySelected(item.getName(), item.getDomainCode()));
    }

    @Override
    public int getItemCount() {
        return countries.getResult() == null ? 0 : countries.getResult().size();
    }

    static class CountryHolder extends RecyclerView.ViewHolder {

        final TextView name;

        CountryHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.country_name);
        }
    }
}
