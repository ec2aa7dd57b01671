/*
 * Lists city search results in a RecyclerView, binding each item's name and a second line built
 * from its city and country. Taps go to the DataLoadListener set after construction, with the
 * item's current position and R.id.root.
 */
package ir.jalvetix.internationalflight.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.retrofit.model.city.CitySearchResponse;
import ir.jalvetix.widget.DataLoadListener;

import java.util.List;

/**
 * The places the typed text found (the popular ones before any), each with its city and country;
 * a tap reports R.id.root.
 */
public class CityResultAdapter extends RecyclerView.Adapter<CityResultAdapter.ViewHolder> {

    private final List<CitySearchResponse.CityItem> cities;
    private final String keyword;
    /**
     * Optional and set after construction; until it is set, taps do nothing.
     */
    private DataLoadListener listener;

    public CityResultAdapter(List<CitySearchResponse.CityItem> cities, String keyword) {
        this.cities = cities;
        this.keyword = keyword;
    }

    public void setListener(DataLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CitySearchResponse.CityItem city = cities.get(position);
        holder.name.setText(city.getName());
        // No city gives an empty line; a city without a country shows its name alone, otherwise
        // "name - country", for example "Tehran - Iran".
        holder.province.setText(city.getCity() == null ? "" : city.getCity().getName()
                + (city.getCity().getCountry() == null ? "" : " - " + city.getCity().getCountry().getName()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so it stays
                // correct after items shift.
                if (listener != null)
                    listener.onRecyclerViewItemClicked(holder.getAdapterPosition(), R.id.root, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return cities == null ? 0 : cities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, province;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.city_name);
            province = (TextView) view.findViewById(R.id.city_province);
        }
    }
}
