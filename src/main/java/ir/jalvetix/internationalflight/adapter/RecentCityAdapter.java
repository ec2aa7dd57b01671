/*
 * Shows the names of recently picked places from a CitySearchResponse's data items, one text row
 * each. Taps go to the DataLoadListener set after construction, with the current adapter position
 * and R.id.root_recent, so the listener can tell these rows from CityResultAdapter's R.id.root
 * ones.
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

/** The places picked last in the international flight city search; a tap reports R.id.root_recent. */
public class RecentCityAdapter extends RecyclerView.Adapter<RecentCityAdapter.ViewHolder> {

    private final CitySearchResponse cities;
    private DataLoadListener listener;

    public RecentCityAdapter(CitySearchResponse cities) {
        this.cities = cities;
    }

    public void setListener(DataLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Reads the items through getData() on every bind; getItemCount's null checks keep this
        // from running on a missing response or missing data.
        holder.name.setText(cities.getData().getItems().get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is dropped.
                if (listener != null)
                    listener.onRecyclerViewItemClicked(holder.getAdapterPosition(), R.id.root_recent, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null response or null data counts as empty; the item list itself must be non-null.
        return cities == null || cities.getData() == null ? 0 : cities.getData().getItems().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.city);
        }
    }
}
