/*
 * Lists the cities of a stored CityResponse, reading recent.getData().getCities() again on every
 * bind and count, so the rows show whatever that list holds at the time. Rows reuse the city
 * search item layout. Taps carry R.id.root_recent, so a listener shared with CityAdapter, which
 * sends R.id.root, can tell the two lists apart.
 */
package ir.jalvetix.domesticbus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.domesticbus.model.CityResponse;
import ir.jalvetix.widget.DataLoadListener;

/**
 * The bus cities searched last; a tap reports its position with R.id.root_recent.
 */
public class CityRecentAdapter extends RecyclerView.Adapter<CityRecentAdapter.ViewHolder> {

    private final CityResponse recent;
    private DataLoadListener listener;

    public CityRecentAdapter(CityResponse recent) {
        this.recent = recent;
    }

    public void setItemClickListener(DataLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // There is no null guard here or in getItemCount: recent, its data and its city list must
        // all be non-null whenever the list is laid out.
        holder.name.setText(recent.getData().getCities().get(position).getName());
        holder.province.setText(recent.getData().getCities().get(position).getProvince());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, and a null one drops the tap.
                if (listener != null)
                    listener.onRecyclerViewItemClicked(holder.getAdapterPosition(), R.id.root_recent, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return recent.getData().getCities().size();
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
