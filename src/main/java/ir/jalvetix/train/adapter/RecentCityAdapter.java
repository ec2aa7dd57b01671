/*
 * Shows the city names of a CitySearchResponse as a list, one row per city, using the city search
 * item layout and its name view. The response is kept as it was given and is never changed here.
 */
package ir.jalvetix.train.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.retrofit.response.train.CitySearchResponse;

/**
 * The stations picked last.
 */
public class RecentCityAdapter extends RecyclerView.Adapter<RecentCityAdapter.ViewHolder> {

    private final CitySearchResponse cities;

    public RecentCityAdapter(CitySearchResponse cities) {
        this.cities = cities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This only runs for positions below getItemCount. That count is zero unless the response,
        // its result and its city list are all non-null, so this chain needs no null check of its
        // own.
        holder.name.setText(cities.getResult().getCities().get(position).getName());
    }

    @Override
    public int getItemCount() {
        return cities == null || cities.getResult() == null || cities.getResult().getCities() == null ? 0 : cities.getResult().getCities().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.city_name);
        }
    }
}
