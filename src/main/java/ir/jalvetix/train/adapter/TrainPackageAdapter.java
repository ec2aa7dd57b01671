/*
 * Lists train packages in a strip of fixed-width items, each showing the package title and a
 * detail line with hotel, departure time and price. The owner gives the width at construction,
 * fills the list through setItems and registers a DataLoadListener to receive taps. The adapter
 * keeps its own list, so later changes to the caller's list are not seen until setItems runs
 * again.
 */
package ir.jalvetix.train.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.retrofit.model.train.TrainPackageResult.TrainPackage;
import ir.jalvetix.utils.CurrencyUtil;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.widget.DataLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The train packages of the train list, side by side in a strip, each item as wide as given; a
 * tap reports R.id.root_package.
 */
public class TrainPackageAdapter extends RecyclerView.Adapter<TrainPackageAdapter.ViewHolder> {

    private final int itemWidth;
    private final List<TrainPackage> items = new ArrayList<>();
    private DataLoadListener listener;

    public TrainPackageAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setOnItemClickListener(DataLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole list with a copy of the given packages and redraws every item. An empty
     * list clears the strip.
     */
    public void setItems(List<TrainPackage> packages) {
        items.clear();
        items.addAll(packages);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_train_package_item, parent, false);
        // Sets the width on each new item, overriding the layout file, so every item has the width
        // passed to the constructor.
        view.getLayoutParams().width = itemWidth;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TrainPackage trainPackage = items.get(position);
        holder.title.setText(trainPackage.getTitle());
        // Builds "hotel - time  price currency", with time and price in Persian digits. A package
        // without a train leaves the time empty, which gives "hotel -   price currency".
        holder.detail.setText(String.format(Locale.ENGLISH, "%s - %s  %s %s", trainPackage.getHotelName(),
                trainPackage.getTrain() == null ? "" : TextFormatter.toPersianDigits(DateFormatter.formatTime(trainPackage.getTrain().getDepartureTime())),
                ViewUtils.getPrice(TextFormatter.toPersianDigits(String.valueOf(trainPackage.getPrice()))), CurrencyUtil.getCurrency()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRecyclerViewItemClicked(holder.getAdapterPosition(), R.id.root_package, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, detail;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.package_title);
            detail = (TextView) view.findViewById(R.id.package_detail);
        }
    }
}
