/*
 * Renders the ResponseCity it is built with, one row per result showing the city's name. Rows have
 * no click handling of their own, so the caller maps a touched position back into the same result
 * list. Showing other cities means building a new adapter.
 */
package ir.jalvetix.nationalflight.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.model.ResponseCity;

/** The domestic flight cities to pick from, one name a row (a tap is read by the list's touch listener). */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    private final ResponseCity cities;

    public CityAdapter(ResponseCity cities) {
        this.cities = cities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the result list directly, and the list is read again on each bind.
        holder.name.setText(cities.getResult().get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null holder or a null result list both give zero rows, so binding is never reached for
        // them.
        return cities == null || cities.getResult() == null ? 0 : cities.getResult().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.city_name);
        }
    }
}
