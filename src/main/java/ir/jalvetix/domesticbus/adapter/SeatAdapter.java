/*
 * Draws Seat objects in list order into adapter_bus_seat_item cells, choosing each cell's text and
 * background by comparing the seat's status string with SeatStatus names. The grid's shape comes
 * from the layout manager the caller sets; the Seat row and column values are not read here. Taps
 * go to the optional DataLoadListener.
 */
package ir.jalvetix.domesticbus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.domesticbus.enums.SeatStatus;
import ir.jalvetix.domesticbus.model.Seat;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.widget.DataLoadListener;

import java.util.List;

/**
 * A bus's seat grid, one cell a seat: a Blank cell shows nothing, an Available seat its number in
 * a frame, any other seat its number greyed. A tap on a cell reports its position with R.id.root.
 */
public class SeatAdapter extends RecyclerView.Adapter<SeatAdapter.ViewHolder> {

    private final List<Seat> seats;
    private DataLoadListener listener;

    public SeatAdapter(List<Seat> seats) {
        this.seats = seats;
    }

    public void setItemClickListener(DataLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bus_seat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Seat seat = seats.get(position);
        // The status is compared as text with the enum's name. A null or unknown status therefore
        // falls to the else branch and shows its number with the accept_btn_disable background.
        if (SeatStatus.Blank.name().equals(seat.getStatus())) {
            // Both branches set the text and the background because holders are recycled. Without
            // this, a Blank cell could keep the number and frame of the seat it showed before.
            holder.number.setText("");
            // A resource id of 0 removes the background.
            holder.root.setBackgroundResource(0);
        } else {
            holder.number.setText(TextFormatter.toPersianDigits(String.valueOf(seat.getSeatNumber())));
            holder.root.setBackgroundResource(SeatStatus.Available.name().equals(seat.getStatus())
                    ? R.drawable.frame_accent_bus : R.drawable.accept_btn_disable);
        }
        // The listener is set on every cell, Blank ones included, so it also receives the
        // positions of empty grid cells. It is passed itemView, not the tapped root view.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRecyclerViewItemClicked(holder.getAdapterPosition(), R.id.root, holder.itemView);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid.
        return seats == null ? 0 : seats.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout root;
        final TextView number;

        ViewHolder(View view) {
            super(view);
            root = (RelativeLayout) view.findViewById(R.id.root);
            number = (TextView) view.findViewById(R.id.seat_number);
        }
    }
}
