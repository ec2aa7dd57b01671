/*
 * Shows hotel-search suggestions as one flat list, where a row with a title is a group header and
 * any other row is a city or hotel. The title picks both the view type and the layout, and binding
 * fills the single name view. Only non-header rows pass their row to the listener on click.
 */
package co.belrario.play.internationalhotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.belrario.play.internationalhotel.listener.SuggestionSelectionListener;
import co.belrario.play.internationalhotel.model.HotelSuggestion;

import ir.jalvetix.R;

import java.util.List;

/** The suggested cities and hotels under their groups' headers; a picked row goes to the listener. */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.ViewHolder> {

    private static final int HEADER = 0, ITEM = 1;

    private final Context context;
    private final List<HotelSuggestion.SuggestionGroup> items;
    private final SuggestionSelectionListener listener;

    public SuggestionAdapter(Context context, List<HotelSuggestion.SuggestionGroup> items, SuggestionSelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-null title, even an empty one, makes a header, so this check and the one in
        // onBindViewHolder must agree.
        return items.get(position).getTitle() != null ? HEADER : ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(viewType == HEADER ? R.layout.item_search_city_title : R.layout.item_search_city, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HotelSuggestion.SuggestionGroup item = items.get(position);
        if (item.getTitle() != null) {
            holder.name.setText(item.getTitle());
            // Clears a listener left over from a recycled item row, so tapping a header does
            // nothing.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // With no city, the place is the country alone. For example, city "Paris" and country
        // "France" give "Paris، France", and the row then reads "Name (Paris، France)". An empty
        // place leaves the name alone.
        String place = TextUtils.isEmpty(item.getCity()) ? item.getCountry() : item.getCity() + "، " + item.getCountry();
        holder.name.setText(TextUtils.isEmpty(place) ? item.getName() : item.getName() + " (" + place + ")");
        holder.itemView.setOnClickListener(view -> listener.onSuggestionSelected(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            // Both layouts must contain a city_name view, since every holder reads it.
            name = view.findViewById(R.id.city_name);
        }
    }
}
