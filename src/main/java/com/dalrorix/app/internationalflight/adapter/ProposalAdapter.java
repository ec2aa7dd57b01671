/*
 * Shows each ProposalViewObject of the international results as one list row. onBindViewHolder
 * fills the leaving leg through bindGroup. It fills the returning leg through the same helper only
 * when the adapter was built for a round trip and the proposal has a returning group; otherwise
 * the return block is hidden. The airline and cabin always come from the leaving group. The list
 * is held by reference and replaced by setItems without any notify call, so whoever swaps it must
 * report the change to the RecyclerView. A tap goes back to the owning fragment as a position, not
 * as a proposal.
 */
package com.dalrorix.app.internationalflight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.internationalflight.fragment.InternationalFlightAvailableFragment;
import com.dalrorix.app.internationalflight.model.InternationalFlightProposalGroup;
import com.dalrorix.app.internationalflight.model.ProposalViewObject;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NumberUtils;

import java.util.List;
import java.util.Locale;

import ir.jalvetix.R;

/**
 * The proposals of an international flight search: each row shows the leaving leg (and the
 * returning one of a round trip), the airline, the cabin and the total price, marked when it is a
 * best flight or a charter. A tap opens the proposal, a charter one after its notice.
 */
public class ProposalAdapter extends RecyclerView.Adapter<ProposalAdapter.ViewHolder> {

    /**
     * Receives the row taps: showCharterAlert for charters, openFlightInfo for the rest.
     */
    private final InternationalFlightAvailableFragment fragment;
    /**
     * Fixed at construction; a proposal's returning group is shown only while this is true.
     */
    private final boolean twoWays;
    /**
     * The same list object getItems hands out, so changes made through it show on the next bind.
     */
    private List<ProposalViewObject> items;

    public ProposalAdapter(InternationalFlightAvailableFragment fragment, boolean twoWays, List<ProposalViewObject> items,
                           RecyclerView recyclerView, int primaryWidth, int secondaryWidth) {
        this.fragment = fragment;
        this.twoWays = twoWays;
        this.items = items;
    }

    public List<ProposalViewObject> getItems() {
        return items;
    }

    public void setItems(List<ProposalViewObject> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_international_flight_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProposalViewObject proposal = items.get(position);
        bindGroup(proposal.getLeavingFlightGroup(), holder.leaveTime, holder.arrivalTime, holder.origin, holder.destination, holder.duration);
        // A returning group on a one-way adapter is ignored, and a round-trip adapter shows a
        // proposal without one as one-way.
        boolean withReturn = twoWays && proposal.getReturningFlightGroup() != null;
        // Visibility is set on every bind because holders are reused; a row that once showed a
        // return leg would keep it otherwise.
        holder.returnLayout.setVisibility(withReturn ? View.VISIBLE : View.GONE);
        if (withReturn)
            bindGroup(proposal.getReturningFlightGroup(), holder.leaveTimeReturn, holder.arrivalTimeReturn, holder.returnOrigin,
                    holder.returnDestination, holder.returnDuration);
        holder.airline.setText(proposal.getLeavingFlightGroup().getAirlineName());
        holder.flightClass.setText(proposal.getLeavingFlightGroup().getCabinTypeName());
        // The total is turned to a string before formatting.
        holder.price.setText(NumberUtils.toPersianDigits(NumberUtils.formatPrice(String.valueOf(proposal.getTotal()))));
        holder.bestFlight.setVisibility(proposal.isBestFlight() ? View.VISIBLE : View.GONE);
        holder.charter.setVisibility(proposal.getIsCharter() ? View.VISIBLE : View.GONE);
        // Each bind replaces the listener, so a reused holder never keeps the previous proposal's
        // handler.
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at tap time rather than capturing position, since the row may
            // have moved. It is NO_POSITION while the row is being removed or a data change is
            // pending.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION)
                return;
            // The lookup happens at tap time, so it follows a list swapped by setItems.
            if (items.get(index).getIsCharter())
                fragment.showCharterAlert(index);
            else
                fragment.openFlightInfo(index);
        });
    }

    private static void bindGroup(InternationalFlightProposalGroup group, TextView leaveTime, TextView arrivalTime, TextView origin,
                                  TextView destination, TextView duration) {
        leaveTime.setText(NumberUtils.toPersianDigits(DateUtils.formatTime(group.getDepartureDateTime())));
        arrivalTime.setText(NumberUtils.toPersianDigits(DateUtils.formatTime(group.getArrivalDateTime())));
        origin.setText(group.getOrigin());
        destination.setText(group.getDestination());
        // A null duration shows as zero hours and zero minutes. 135 minutes shows as 2 and 15.
        int minutes = group.getDurationMin() == null ? 0 : group.getDurationMin();
        // Locale.ENGLISH keeps %d in ASCII digits whatever the device locale, before the text goes
        // to toPersianDigits.
        duration.setText(NumberUtils.toPersianDigits(String.format(Locale.ENGLISH, "%d ساعت و %d دقیقه", minutes / 60, minutes % 60)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds every view once per inflated row, so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView leaveTime, arrivalTime, origin, destination, duration;
        final TextView leaveTimeReturn, arrivalTimeReturn, returnOrigin, returnDestination, returnDuration;
        final TextView airline, flightClass, price, bestFlight, charter;
        /**
         * Wraps all the return-leg views so one visibility change shows or hides them together.
         */
        final View returnLayout;

        ViewHolder(View itemView) {
            super(itemView);
            leaveTime = itemView.findViewById(R.id.leave_time);
            arrivalTime = itemView.findViewById(R.id.arrival_time);
            origin = itemView.findViewById(R.id.departure_origin_airport);
            destination = itemView.findViewById(R.id.departure_destination_airport);
            duration = itemView.findViewById(R.id.departure_duration);
            leaveTimeReturn = itemView.findViewById(R.id.leave_time_return);
            arrivalTimeReturn = itemView.findViewById(R.id.arrival_time_return);
            returnOrigin = itemView.findViewById(R.id.return_origin_airport);
            returnDestination = itemView.findViewById(R.id.return_destination_airport);
            returnDuration = itemView.findViewById(R.id.return_duration);
            airline = itemView.findViewById(R.id.systemKeyName);
            flightClass = itemView.findViewById(R.id.flight_class);
            price = itemView.findViewById(R.id.price);
            bestFlight = itemView.findViewById(R.id.best_flight);
            charter = itemView.findViewById(R.id.charter);
            returnLayout = itemView.findViewById(R.id.return_layout);
        }
    }
}
