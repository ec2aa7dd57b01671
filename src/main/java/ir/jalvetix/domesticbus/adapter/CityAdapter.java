/*
 * Shows a list of CityData.City rows, each with its name and province, in the
 * adapter_search_city_item layout, and passes taps to an optional DataLoadListener. The list is
 * held by reference, with no copy, so after the caller changes it the adapter's notify methods
 * must be called for the rows to follow.
 */
package ir.jalvetix.domesticbus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.domesticbus.model.CityData;
import ir.jalvetix.widget.DataLoadListener;

import java.util.List;

/**
 * The bus cities found; a tap on a row reports its position with the row's id (R.id.root).
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    private final List<CityData.City> cities;
    /**
     * Optional. While it is null, taps are dropped. It can be set or replaced after binding,
     * because the click handler reads the field at tap time.
     */
    private DataLoadListener listener;

    public CityAdapter(List<CityData.City> cities) {
        this.cities = cities;
    }

    public void setItemClickListener(DataLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CityData.City city = cities.get(position);
        holder.name.setText(city.getName());
        holder.province.setText(city.getProvince());
        // A new click listener is set on each bind, replacing the one left from the holder's
        // previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time rather than the bound position, so it
                // follows later inserts and moves. It can be RecyclerView.NO_POSITION while a
                // change is pending.
                if (listener != null)
                    listener.onRecyclerViewItemClicked(holder.getAdapterPosition(), R.id.root, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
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
