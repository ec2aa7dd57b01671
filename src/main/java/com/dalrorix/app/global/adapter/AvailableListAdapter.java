/*
 * Keeps its own copy of the result list and picks one row layout for the whole list from its
 * business type: the bus layout for DomesticBus, the train layout for every other type.
 * ResultHolder finds the right views by checking which of the two layouts it was given.
 * onBindViewHolder fills each row by the item's kind: bus results for DomesticBus, otherwise
 * trains and flights by their runtime class. Each bind also resets the click listener that reports
 * the item and its current position.
 */
package com.dalrorix.app.global.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.model.AvailableBaseModel;
import com.dalrorix.app.helper.data.train.available.model.TrainInfo;
import com.dalrorix.app.helper.retrofit.model.flight.FlightItem;
import com.dalrorix.app.utils.CurrencyUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.widget.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import ir.jalvetix.R;

/**
 * The rows of a results screen, one a result of the screen's business type; a tap goes to the
 * screen's listener with the result and its position.
 */
public class AvailableListAdapter extends RecyclerView.Adapter<AvailableListAdapter.ResultHolder> {

    /**
     * Fixed for the adapter's life, so all rows share one layout; flight results are shown in the
     * train layout.
     */
    private final BusinessType businessType;
    private final List<AvailableBaseModel> items;
    private ItemClickListener listener;

    public AvailableListAdapter(BusinessType businessType, List<? extends AvailableBaseModel> items) {
        this.businessType = businessType;
        // Copied, so later changes to the caller's list do not reach the adapter; a null list
        // gives an empty one.
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public List<? extends AvailableBaseModel> getItems() {
        // This is the adapter's own list, not the caller's, so changing it changes the rows once a
        // notify call follows.
        return items;
    }

    public int getResultCount() {
        // Same value as getListSize and getItemCount: there are no header or footer rows, so all
        // three count the results.
        return items.size();
    }

    public int getListSize() {
        return items.size();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResultHolder(LayoutInflater.from(parent.getContext()).inflate(
                businessType == BusinessType.DomesticBus ? R.layout.item_available_bus : R.layout.item_available_train, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ResultHolder holder, int position) {
        AvailableBaseModel item = items.get(position);
        if (businessType == BusinessType.DomesticBus) {
            // For DomesticBus every item is cast to a bus result without a type check.
            holder.bindBus((BusAvailableResult) item);
        } else if (item instanceof TrainInfo) {
            holder.bindTrain((TrainInfo) item);
        } else if (item instanceof FlightItem) {
            holder.bindFlight((FlightItem) item);
        }
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // The item is the one that was bound, but the position is read at tap time, so it
                // reflects any move since binding, and it is NO_POSITION (-1) for a row being
                // removed.
                listener.onItemClick(item, holder.getAdapterPosition());
            }
        });
    }

    static class ResultHolder extends RecyclerView.ViewHolder {

        private final TextView company;
        private final TextView time;
        private final TextView busType;
        private final TextView price;
        private final TextView seats;

        ResultHolder(View view) {
            super(view);
            // Only the train layout has available_title, so its presence tells the two layouts
            // apart and picks the id used in each lookup below.
            boolean train = view.findViewById(R.id.available_title) != null;
            company = view.findViewById(train ? R.id.available_title : R.id.company_name);
            time = view.findViewById(train ? R.id.available_time : R.id.departure_time);
            // Looked up for both layouts, but only bindBus writes to it.
            busType = view.findViewById(R.id.bus_type);
            price = view.findViewById(train ? R.id.available_price : R.id.price);
            seats = view.findViewById(train ? R.id.available_capacity : R.id.available_seats);
        }

        void bindFlight(FlightItem flight) {
            company.setText(flight.getAirlineName());
            String dateTime = flight.getDateTime();
            // Keeps up to five characters after the first T: a value ending in T14:30:00 shows
            // 14:30, and a shorter tail is kept to its end; null, or a value without T, is passed
            // on unchanged.
            time.setText(NumberUtils.toLocalDigits(dateTime == null || !dateTime.contains("T") ? dateTime : dateTime.substring(dateTime.indexOf('T') + 1, Math.min(dateTime.length(), dateTime.indexOf('T') + 6))));
            price.setText(itemView.getContext().getString(R.string.train_price, NumberUtils.toLocalDigits(NumberUtils.formatPrice(String.valueOf(flight.getPrice()))), CurrencyUtils.getCurrency()));
            // A seat status of 0 shows the full-flight text; any other number is shown as the seat
            // count.
            seats.setText(flight.getSeatStatus() == 0 ? itemView.getContext().getString(R.string.full_seat_flight)
                    : itemView.getContext().getString(R.string.train_capacity, NumberUtils.toLocalDigits(String.valueOf(flight.getSeatStatus()))));
        }

        void bindTrain(TrainInfo train) {
            company.setText(train.getTrainTitle());
            time.setText(NumberUtils.toLocalDigits(train.getDepartureTime()));
            price.setText(itemView.getContext().getString(R.string.train_price, NumberUtils.toLocalDigits(NumberUtils.formatPrice(String.valueOf(train.getPrice()))), CurrencyUtils.getCurrency()));
            // The same rule as for flights, with the train's own full text.
            seats.setText(train.getCapacity() == 0 ? itemView.getContext().getString(R.string.full_seat_train)
                    : itemView.getContext().getString(R.string.train_capacity, NumberUtils.toLocalDigits(String.valueOf(train.getCapacity()))));
        }

        void bindBus(BusAvailableResult bus) {
            company.setText(bus.getCompanyName());
            time.setText(NumberUtils.toLocalDigits(bus.getDepartureTime()));
            busType.setText(bus.getBusType());
            // Bus prices take a different path from flights and trains: digits are localised
            // before ViewUtils.formatPrice runs, and the currency title is appended after a space
            // instead of going through the train_price string.
            price.setText(ViewUtils.formatPrice(NumberUtils.toLocalDigits(String.valueOf(bus.getPrice()))) + " " + CurrencyUtils.getCurrencyTitle());
            seats.setText(itemView.getContext().getString(R.string.bus_available_seats, NumberUtils.toLocalDigits(String.valueOf(bus.getAvailableSeats()))));
        }
    }
}
