/*
 * Shows tour categories in a RecyclerView. setItems replaces the whole list and redraws it. Each
 * cell is inflated at the fixed width given to the constructor, and binding fills its title and
 * image and forwards a tap to the listener as the category's link.
 */
package com.dalrorix.app.tour.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.helper.retrofit.model.tour.TourDataResponse;
import com.dalrorix.app.tour.listener.TourLinkListener;
import com.dalrorix.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import ir.jalvetix.R;

/** The tour landing's category grid, each cell as wide as given; a cell opens its category's link. */
public class TourCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Pixel width forced onto every cell's layout params.
     */
    private final int itemWidth;
    private final List<TourDataResponse.TourCategoryModel> items = new ArrayList<>();
    private TourLinkListener listener;

    public TourCategoryAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setListener(TourLinkListener listener) {
        this.listener = listener;
    }

    public void setItems(List<TourDataResponse.TourCategoryModel> categories) {
        items.clear();
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // don't show; null leaves the list empty.
        if (categories != null) items.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tour_main_category, parent, false);
        // Giving the parent to inflate supplies these layout params, so they exist to be resized
        // here.
        view.getLayoutParams().width = itemWidth;
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TourDataResponse.TourCategoryModel item = items.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tour_category_title)).setText(item.getTitle());
        ViewUtils.loadImage(item.getImageUrl(), view.findViewById(R.id.tour_category_image));
        // The listener is read at tap time, so one set after binding still gets the link; with
        // none set, the tap does nothing.
        view.setOnClickListener(v -> {
            if (listener != null) listener.onLinkClick(item.getLink());
        });
    }
}
