/*
 * Shows one RecyclerView strip with two kinds of cell: the tours first, then the detail cards.
 * setItems replaces both lists together, and getItemViewType picks the layout by position.
 * onBindViewHolder maps any position past the tours back into the card list, and taps go to the
 * listener as the tour or the card.
 */
package com.dalrorix.app.tour.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.helper.retrofit.model.tour.TourDataResponse;
import com.dalrorix.app.tour.listener.TourItemListener;
import com.dalrorix.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import ir.jalvetix.R;

/**
 * The tour landing's strip: its tours, then the cards that lead on, each as wide as given. A tour
 * shows its lowest price with the currency given ("" for the app's own).
 */
public class TourListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: a tour uses the tour layout, and a detail card reuses the category cell layout.
     */
    private static final int TYPE_TOUR = 0;
    private static final int TYPE_DETAIL = 1;

    /**
     * Pixel width set on every cell, of either type.
     */
    private final int itemWidth;
    private final String currency;
    private final List<TourDataResponse.TourItemModel> items = new ArrayList<>();
    private final List<TourDataResponse.TourDetailModel> details = new ArrayList<>();
    private TourItemListener listener;

    public TourListAdapter(int itemWidth, String currency) {
        this.itemWidth = itemWidth;
        this.currency = currency;
    }

    public void setListener(TourItemListener listener) {
        this.listener = listener;
    }

    public void setItems(List<TourDataResponse.TourItemModel> tours, List<TourDataResponse.TourDetailModel> cards) {
        items.clear();
        details.clear();
        if (tours != null) items.addAll(tours);
        if (cards != null) details.addAll(cards);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, three tours and two cards give five cells.
        return items.size() + details.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This is the same cut onBindViewHolder uses, so each holder's layout matches the data
        // bound to it.
        return position < items.size() ? TYPE_TOUR : TYPE_DETAIL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType == TYPE_TOUR ? R.layout.item_tour_main_tour : R.layout.item_tour_main_category, parent, false);
        view.getLayoutParams().width = itemWidth;
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position < items.size()) {
            TourDataResponse.TourItemModel item = items.get(position);
            ((TextView) view.findViewById(R.id.tour_item_title)).setText(item.getTitle());
            ((TextView) view.findViewById(R.id.tour_item_subtitle)).setText(item.getSubtitle());
            ((TextView) view.findViewById(R.id.tour_item_price)).setText(view.getContext().getString(R.string.tour_main_price,
                    ViewUtils.formatPrice(String.valueOf(item.getPrice())), currency.isEmpty() ? view.getContext().getString(R.string.rial) : currency));
            ViewUtils.loadImage(item.getImageUrl(), view.findViewById(R.id.tour_item_image));
            // The listener is read at tap time; with none set, taps are ignored.
            view.setOnClickListener(v -> {
                if (listener != null) listener.onTourItemClick(item);
            });
        } else {
            // Cards follow the tours, so the tour count is subtracted: with three tours, position
            // 4 is card index 1.
            TourDataResponse.TourDetailModel detail = details.get(position - items.size());
            // Cards have no image, so the category layout's image view is removed from the layout;
            // only card holders use this layout here, so nothing has to restore it.
            view.findViewById(R.id.tour_category_image).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tour_category_title)).setText(view.getContext().getString(R.string.tour_main_detail, detail.getTitle(), detail.getCount()));
            view.setOnClickListener(v -> {
                if (listener != null) listener.onTourDetailClick(detail);
            });
        }
    }
}
