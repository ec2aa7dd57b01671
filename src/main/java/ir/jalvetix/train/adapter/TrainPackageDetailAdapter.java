/*
 * Turns one train package into one or two lines of text, built once in the constructor, and shows
 * each line as a row. The train line (name and number, then departure date and time) is added only
 * when the package has a train. The hotel line (hotel name and nights) is always added last.
 */
package ir.jalvetix.train.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.retrofit.model.train.TrainPackageResult.TrainPackage;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.TextFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What a train package holds, one row each: the train (name, number, departure) and the hotel
 * stay (hotel, nights).
 */
public class TrainPackageDetailAdapter extends RecyclerView.Adapter<TrainPackageDetailAdapter.ViewHolder> {

    private final List<String> rows = new ArrayList<>();

    public TrainPackageDetailAdapter(TrainPackage trainPackage) {
        if (trainPackage.getTrain() != null)
            rows.add(String.format(Locale.ENGLISH, "%s %s - %s %s", trainPackage.getTrain().getTrainName(),
                    TextFormatter.toPersianDigits(String.valueOf(trainPackage.getTrain().getTrainNumber())),
                    DateFormatter.formatDate(trainPackage.getTrain().getDepartureDate()),
                    TextFormatter.toPersianDigits(DateFormatter.formatTime(trainPackage.getTrain().getDepartureTime()))));
        // This line is always added, so the list has two rows when the package has a train and one
        // row when it does not.
        rows.add(String.format(Locale.ENGLISH, "%s - %s", trainPackage.getHotelName(),
                TextFormatter.toPersianDigits(String.valueOf(trainPackage.getNights()))));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_train_compare_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View view) {
            super(view);
            // The whole view is cast here instead of looking up a child view, so the row layout's
            // root must itself be a TextView.
            text = (TextView) view;
        }
    }
}
