/*
 * Fills an invoice's passenger list from one order object whose concrete class must match the
 * given InvoicePaxType. The adapter shows exactly count rows and reads each row's data from the
 * order by its position. Creation inflates one text row per item. Binding picks the branch whose
 * type and runtime class both agree, so a flight order reaches its passenger list, and a hotel
 * order its room list, through the row's index.
 */
package com.dalrorix.app.global.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.domesticbus.repository.model.OrderDetailResult;
import com.dalrorix.app.domesticflight.repository.model.OrderDetailResponse;
import com.dalrorix.app.global.enums.InvoicePaxType;
import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel;
import com.dalrorix.app.internationalhotel.repository.model.IntHotelOrderDetailResult;

import ir.jalvetix.R;

/**
 * The passengers of an order on its invoice, one row each (the given count); a bus order names its
 * lead passenger, a flight order each passenger, an international hotel order a row a room with
 * its guests, one a line.
 */
public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerHolder> {

    /**
     * Held as the shared base type; each bind casts it to the product class that type names.
     */
    private final OrderBaseModel order;
    /**
     * The row count as given; flight and hotel rows index into the order's lists with positions
     * below it, so it must not exceed their sizes.
     */
    private final int count;
    private final InvoicePaxType type;

    public PassengerAdapter(OrderBaseModel order, int count, InvoicePaxType type) {
        this.order = order;
        this.count = count;
        this.type = type;
    }

    @NonNull
    @Override
    public PassengerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout's root must itself be a TextView, since both the cast and the holder use
        // it directly.
        return new PassengerHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bus_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PassengerHolder holder, int position) {
        // The type and the runtime class must both agree; a mismatched pair sets no text. A bus
        // order gives every row the lead passenger's name, whatever the position.
        if (type == InvoicePaxType.DomesticBus && order instanceof OrderDetailResult) {
            OrderDetailResult bus = (OrderDetailResult) order;
            holder.name.setText(bus.getLeadPassengerFirstName() + " " + bus.getLeadPassengerLastName());
        } else if (type == InvoicePaxType.DomesticFlight && order instanceof OrderDetailResponse.Result) {
            OrderDetailResponse.Passenger passenger = ((OrderDetailResponse.Result) order).getPassengers().get(position);
            holder.name.setText(passenger.getName() + " " + passenger.getLastName());
        } else if (type == InvoicePaxType.InternationalFlight && order instanceof com.dalrorix.app.internationalflight.repository.model.OrderDetailResponse.Result) {
            OrderDetailResponse.Passenger passenger = ((com.dalrorix.app.internationalflight.repository.model.OrderDetailResponse.Result) order).getPassengers().get(position);
            holder.name.setText(passenger.getName() + " " + passenger.getLastName());
        } else if (type == InvoicePaxType.InternationalHotel && order instanceof IntHotelOrderDetailResult) {
            StringBuilder names = new StringBuilder();
            // One line per guest of the room at this position. The separator goes only before the
            // second and later names, so two guests give "A B\nC D" with no trailing newline.
            for (IntHotelOrderDetailResult.Passenger guest : ((IntHotelOrderDetailResult) order).getDetails().getDetail().getRooms().get(position).getPassengers())
                names.append(names.length() > 0 ? "\n" : "").append(guest.getFirstName()).append(' ').append(guest.getLastName());
            holder.name.setText(names);
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    static class PassengerHolder extends RecyclerView.ViewHolder {
        final TextView name;

        PassengerHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
