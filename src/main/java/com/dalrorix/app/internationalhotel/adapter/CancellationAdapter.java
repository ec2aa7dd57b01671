/*
 * Lists one row per cancellation room of a hotel order, each row a single text view with the
 * room's deadline on its first line and the room's policies below it, one per line. The room list
 * is taken once in the constructor and never changed, so the row count stays fixed for the
 * adapter's lifetime.
 */
package com.dalrorix.app.internationalhotel.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.internationalhotel.repository.model.IntHotelOrderDetailResult;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NumberUtils;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

/** A hotel order's cancellation rules: each booked room's deadline and its policies. */
public class CancellationAdapter extends RecyclerView.Adapter<CancellationAdapter.RuleHolder> {

    private final List<IntHotelOrderDetailResult.CancelationRoom> rooms;

    public CancellationAdapter(IntHotelOrderDetailResult.Cancelation cancelation) {
        // A null cancellation or a null room list becomes an empty list, so getItemCount returns
        // zero instead of throwing.
        rooms = cancelation == null || cancelation.getRooms() == null ? new ArrayList<>() : cancelation.getRooms();
    }

    @NonNull
    @Override
    public RuleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RuleHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bus_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RuleHolder holder, int position) {
        IntHotelOrderDetailResult.CancelationRoom room = rooms.get(position);
        // The deadline is formatted first and then localized. A room with null policies shows the
        // deadline followed by an empty second line.
        holder.text.setText(String.format("%s\n%s", NumberUtils.localize(DateUtils.formatDate(room.getDeadline())),
                room.getPolicies() == null ? "" : TextUtils.join("\n", room.getPolicies())));
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    static class RuleHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RuleHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
