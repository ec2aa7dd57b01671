/*
 * Binds each label of items to a checkbox that is ticked when its position is in selected. A click
 * toggles that position in the same list, then calls the callback in a fixed order: apply the
 * selection for this adapter's filter type, count all selected filters, show the count. The
 * callback receives the adapter's own list, not a copy, so later taps change what it was given.
 */
package com.dalrorix.app.internationalhotel.view.fragment.internationalhotelfilter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.internationalhotel.repository.enums.FilterType;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One ticked or clear row per choice of a filter group. A tap changes the group's selected
 * positions and hands them to the screen, which recounts the filters.
 */
public class FilterItemAdapter extends RecyclerView.Adapter<FilterItemAdapter.ItemHolder> {

    private final FilterSelectCallback callback;
    private final List<String> items;
    private final List<Integer> selected;
    private final FilterType filterType;

    public FilterItemAdapter(FilterSelectCallback callback, List<String> items, List<Integer> selected, FilterType filterType) {
        this.callback = callback;
        this.items = items;
        // A null selection becomes a fresh list, so toggle can always add and remove; a non-null
        // list is used as it is and changed in place.
        this.selected = selected != null ? selected : new ArrayList<>();
        this.filterType = filterType;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hotel_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.checkBox.setText(items.get(position));
        holder.checkBox.setChecked(selected.contains(position));
        // The position is read when the click happens, not captured at bind time, so a row that
        // moved after binding still toggles its current index.
        holder.checkBox.setOnClickListener(v -> toggle(holder.getBindingAdapterPosition()));
    }

    private void toggle(int position) {
        // NO_POSITION means the holder no longer has a place in the adapter, e.g. during a
        // removal, so nothing is toggled.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Integer.valueOf forces remove(Object); remove(int) would drop the element at that index
        // instead, e.g. with selected [3, 0], tapping row 0 would remove 3 and leave row 0 ticked.
        if (!selected.remove(Integer.valueOf(position))) {
            selected.add(position);
        }
        // The selection is applied before counting so that the count includes this tap.
        callback.applyIndexSelection(selected, filterType);
        callback.updateFilterCount(callback.countSelectedFilters());
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        ItemHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.filter_item_check);
        }
    }
}
