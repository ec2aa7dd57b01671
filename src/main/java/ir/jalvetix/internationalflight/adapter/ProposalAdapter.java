/*
 * Binds the proposal rows of the international flight list and handles their two actions. Each
 * row's leaving group goes through bindGroup, and so does the returning group for a two-way search
 * when there is one; bindGroup sets times, airports and duration and spreads the stop icons along
 * the dash line. A row tap finds the proposal's index in the list screen's own adapter and passes
 * it to the activity. The pin toggles the proposal's pinned flag, keeps the shared pinnedProposals
 * list in step and updates the activity's pin counter.
 */
package ir.jalvetix.internationalflight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.internationalflight.activity.InternationalFlightListActivity;
import ir.jalvetix.internationalflight.model.InternationalFlightProposalGroup;
import ir.jalvetix.internationalflight.model.ProposalViewObject;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.TextFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The proposals of an international flight search: each row shows the leaving leg (and the
 * returning one of a round trip) with its stops along the dash line, the airline, the cabin and
 * the total price. A tap picks the proposal (a charter one after its notice); the pin keeps it in
 * the list to compare.
 */
public class ProposalAdapter extends RecyclerView.Adapter<ProposalAdapter.ViewHolder> {

    private final Context context;
    private final InternationalFlightListActivity activity;
    /**
     * True for a two-way search; when false, no row shows a returning way, whatever the proposal
     * holds.
     */
    private final boolean twoWays;
    private List<ProposalViewObject> items;
    /**
     * The caller's list itself, not a copy: togglePin adds to and removes from it, so the caller
     * sees each change.
     */
    private final ArrayList<ProposalViewObject> pinnedProposals;
    /**
     * Width the stop icons are spread over; bindGroup's margins are fractions of it.
     */
    private final int dashLineWidth;

    public ProposalAdapter(Context context, InternationalFlightListActivity activity, boolean twoWays, List<ProposalViewObject> items,
                           RecyclerView recyclerView, ArrayList<ProposalViewObject> pinnedProposals, int dashLineWidth, int arrivalLabelWidth) {
        this.context = context;
        this.activity = activity;
        this.twoWays = twoWays;
        this.items = items;
        this.pinnedProposals = pinnedProposals;
        this.dashLineWidth = dashLineWidth;
    }

    public List<ProposalViewObject> getItems() {
        return items;
    }

    /**
     * Replaces the list without notifying; the caller must refresh the view afterwards.
     */
    public void setItems(List<ProposalViewObject> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_international_flight_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ProposalViewObject proposal = items.get(position);
        bindGroup(proposal.getLeavingFlightGroup(), holder.leaveTime, holder.arrivalTime, holder.origin, holder.destination,
                holder.duration, new ImageView[]{holder.firstStop, holder.secondStop, holder.thirdStop});
        // Hidden whenever bindGroup is skipped, so a recycled row never shows an earlier
        // proposal's return leg.
        holder.returnLayout.setVisibility(twoWays && proposal.getReturningFlightGroup() != null ? View.VISIBLE : View.GONE);
        if (twoWays && proposal.getReturningFlightGroup() != null)
            bindGroup(proposal.getReturningFlightGroup(), holder.leaveTimeReturn, holder.arrivalTimeReturn, holder.returnOrigin,
                    holder.returnDestination, holder.returnDuration, new ImageView[]{holder.firstStopReturn, holder.secondStopReturn, holder.thirdStopReturn});
        // Airline and cabin come from the leaving group only, even on a two-way proposal.
        holder.airline.setText(proposal.getLeavingFlightGroup().getAirlineName());
        holder.flightClass.setText(proposal.getLeavingFlightGroup().getCabinTypeName());
        // The total becomes a string, its digits turn Persian, and formatPrice then formats that.
        holder.price.setText(TextFormatter.formatPrice(TextFormatter.toPersianDigits(String.valueOf(proposal.getTotal()))));
        holder.bestFlight.setVisibility(proposal.isBestFlight() ? View.VISIBLE : View.GONE);
        // Only Boolean.TRUE shows the charter label; a null flag counts as not charter.
        holder.charter.setVisibility(Boolean.TRUE.equals(proposal.getIsCharter()) ? View.VISIBLE : View.GONE);
        // Every bind sets one of the two pin icons, so a recycled row never keeps the previous
        // proposal's pin.
        holder.pin.setImageResource(proposal.isPined() ? R.drawable.ic_pin_filled : R.drawable.ic_pin);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the index on the list screen (this may be the pinned proposals' list)
                ProposalViewObject picked = items.get(holder.getAdapterPosition());
                int index = activity.adapter.getItems().indexOf(picked);
                // A proposal missing from the list screen's items does nothing.
                if (index < 0)
                    return;
                // Charter proposals go through isStepVisible with the index; the rest are selected
                // right away.
                if (Boolean.TRUE.equals(picked.getIsCharter()))
                    activity.isStepVisible(index);
                else
                    activity.selectProposal(index);
            }
        });
        holder.pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePin(items.get(holder.getAdapterPosition()));
                // Rebinds the row so the pin icon shows the new state.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Flips the flag first, so the branch below follows the new state.
     */
    private void togglePin(ProposalViewObject proposal) {
        proposal.setPined(!proposal.isPined());
        if (proposal.isPined()) {
            pinnedProposals.add(proposal);
        } else {
            // Runs backwards and compares uniqueIds. Every entry with this id is removed,
            // including another object for the same proposal, and removing one does not skip the
            // next.
            for (int i = pinnedProposals.size() - 1; i >= 0; i--)
                if (pinnedProposals.get(i).getUniqueId().equals(proposal.getUniqueId()))
                    pinnedProposals.remove(i);
        }
        // The activity's counter shows the list's size after the change, in Persian digits.
        activity.pinNumber.setText(TextFormatter.toPersianDigits(String.valueOf(pinnedProposals.size())));
    }

    private void bindGroup(InternationalFlightProposalGroup group, TextView leaveTime, TextView arrivalTime, TextView origin,
                           TextView destination, TextView duration, ImageView[] stops) {
        leaveTime.setText(formatTime(group.getDepartureDateTime()));
        arrivalTime.setText(formatTime(group.getArrivalDateTime()));
        origin.setText(group.getOrigin());
        destination.setText(group.getDestination());
        // A null duration shows as 0; for example, 135 minutes yields 2 hours and 15 minutes.
        int minutes = group.getDurationMin() == null ? 0 : group.getDurationMin();
        duration.setText(TextFormatter.toPersianDigits(String.format(Locale.ENGLISH, "%d ساعت و %d دقیقه", minutes / 60, minutes % 60)));
        // A null stop count is taken as 0 stops, hiding all three icons; counts above three show
        // all three.
        int stopCount = group.getNumberOfStop() == null ? 0 : group.getNumberOfStop();
        for (int i = 0; i < stops.length; i++) {
            stops[i].setVisibility(i < stopCount ? View.VISIBLE : View.GONE);
            if (i < stopCount) {
                // the stops share the dash line evenly
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stops[i].getLayoutParams();
                // Margins split the line into count+1 equal parts using integer division. With a
                // width of 300 and 2 stops they are 100 and 200; with 5 stops the count is capped
                // at 3, giving 75, 150 and 225.
                params.rightMargin = dashLineWidth * (i + 1) / (Math.min(stopCount, stops.length) + 1);
                stops[i].setLayoutParams(params);
            }
        }
    }

    /**
     * Unparseable or missing times give an empty string; otherwise the result is 24-hour "HH:mm"
     * in Persian digits.
     */
    private static String formatTime(String dateTime) {
        Date time = DateFormatter.parseDateTime(dateTime);
        // Locale.ENGLISH keeps the formatter's digits Latin, so toPersianDigits gets plain digits
        // to convert.
        return time == null ? "" : TextFormatter.toPersianDigits(new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(time));
    }

    @Override
    public int getItemCount() {
        // items must be non-null.
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView leaveTime, arrivalTime, origin, destination, duration;
        private final TextView leaveTimeReturn, arrivalTimeReturn, returnOrigin, returnDestination, returnDuration;
        private final TextView airline, flightClass, price, bestFlight, charter;
        private final ImageView firstStop, secondStop, thirdStop, firstStopReturn, secondStopReturn, thirdStopReturn, pin;
        private final View returnLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            leaveTime = (TextView) itemView.findViewById(R.id.leave_time);
            arrivalTime = (TextView) itemView.findViewById(R.id.arrival_time);
            origin = (TextView) itemView.findViewById(R.id.departure_origin_airport);
            destination = (TextView) itemView.findViewById(R.id.departure_destination_airport);
            duration = (TextView) itemView.findViewById(R.id.departure_duration);
            leaveTimeReturn = (TextView) itemView.findViewById(R.id.leave_time_return);
            arrivalTimeReturn = (TextView) itemView.findViewById(R.id.arrival_time_return);
            returnOrigin = (TextView) itemView.findViewById(R.id.return_origin_airport);
            returnDestination = (TextView) itemView.findViewById(R.id.return_destination_airport);
            returnDuration = (TextView) itemView.findViewById(R.id.return_duration);
            airline = (TextView) itemView.findViewById(R.id.systemKeyName);
            flightClass = (TextView) itemView.findViewById(R.id.flight_class);
            price = (TextView) itemView.findViewById(R.id.price);
            bestFlight = (TextView) itemView.findViewById(R.id.best_flight);
            charter = (TextView) itemView.findViewById(R.id.charter);
            firstStop = (ImageView) itemView.findViewById(R.id.first_stop_departure);
            secondStop = (ImageView) itemView.findViewById(R.id.second_stop_departure);
            thirdStop = (ImageView) itemView.findViewById(R.id.third_stop_departure);
            firstStopReturn = (ImageView) itemView.findViewById(R.id.first_stop_return);
            secondStopReturn = (ImageView) itemView.findViewById(R.id.second_stop_return);
            thirdStopReturn = (ImageView) itemView.findViewById(R.id.third_stop_return);
            pin = (ImageView) itemView.findViewById(R.id.pin);
            returnLayout = itemView.findViewById(R.id.return_layout);
        }
    }
}
