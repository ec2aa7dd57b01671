package ir.jalvetix.hotel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.retrofit.model.hotel.CitySearchResponse;
import ir.jalvetix.hotel.listener.CityPickListener;

import java.util.List;

/**
 * The hotel cities to pick from. A null entry is a section title: the first one heads the cities
 * without a group (when there are any), the other the grouped ones; a tap on a city picks it.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0, TYPE_CITY = 1;

    private final List<CitySearchResponse.CityResult> cities;
    private final CityPickListener listener;

    public CityAdapter(List<CitySearchResponse.CityResult> cities, CityPickListener listener) {
        this.cities = cities;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return cities.get(position) == null ? TYPE_HEADER : TYPE_CITY;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CitySearchResponse.CityResult city = cities.get(position);
        if (city == null) {
            // The first title heads the ungrouped cities only when the next city has no group.
            boolean ungrouped = position + 1 < cities.size() && cities.get(position + 1) != null && cities.get(position + 1).getGroup() == null;
            holder.name.setText(ungrouped ? R.string.popular_cities : R.string.all_cities);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.name.setText(city.getName() != null ? city.getName() : city.getDisplayName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCitySelected(city);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
