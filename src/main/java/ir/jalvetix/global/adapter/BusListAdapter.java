/*
 * Binds the available items of one product, chosen by businessType, into a shared row layout:
 * trains as AvailableTrain, domestic flights as DomesticFlightAvailable.FlightInfo, and any other
 * type as DomesticBusItem. Each bind reads the item's name, departure time, route, price and seats
 * into locals, then fills the row the same way for all three. Row taps and pin taps go to the
 * DataLoadListener and long presses to the FlightSelectListener. Both listeners are read when the
 * event happens, so they may be set after binding.
 */
package ir.jalvetix.global.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.domesticbus.model.DomesticBusItem;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.train.model.AvailableTrain;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.CurrencyUtil;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.widget.DataLoadListener;
import ir.jalvetix.widget.FlightSelectListener;

import java.util.List;
import java.util.Locale;

/**
 * The available list of a product (buses, trains or domestic flights): one row an item, with its company, departure,
 * route, price and free seats. A tap on a row reports R.id.root, a tap on a train's pin R.id.pin.
 */
public class BusListAdapter extends RecyclerView.Adapter<BusListAdapter.ViewHolder> {

    private final BusinessType businessType;
    /**
     * Each element is cast per row to the class that businessType implies, so every item must be
     * of that class or the bind throws ClassCastException.
     */
    private final List<?> items;
    private DataLoadListener listener;
    private FlightSelectListener flightSelectListener;

    public BusListAdapter(BusinessType businessType, boolean isCompact, List<?> items, boolean hasTag) {
        this.businessType = businessType;
        this.items = items;
    }

    public void setOnItemClickListener(DataLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setOnItemClickListener: both set the one listener field, so the later call wins.
     */
    public void setDataLoadListener(DataLoadListener listener) {
        setOnItemClickListener(listener);
    }

    /** Told of a long press on a row (the flight list shows the flight's details). */
    public void setFlightSelectListener(FlightSelectListener flightSelectListener) {
        this.flightSelectListener = flightSelectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_available_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String name, time, route;
        long price;
        int seats;
        if (businessType == BusinessType.DomesticTrain) {
            AvailableTrain train = (AvailableTrain) items.get(position);
            name = train.getTrainName();
            time = train.getDepartureTime();
            route = train.getOriginName() + " - " + train.getDestinationName();
            price = train.getPrice();
            seats = train.getRemainingSeats();
            // The pin marks a train found in the pinned list for the leg being chosen: return-leg
            // pins when SessionHelper reports the return trip, else departure pins. Trains match
            // when ViewUtils.getTrainKey gives equal keys, and the loop checks every pin without
            // stopping at a match.
            List<AvailableTrain> pinned = SessionHelper.isReturnTrip() ? SearchSession.getReturnPinnedTrains() : SearchSession.getDeparturePinnedTrains();
            boolean isPinned = false;
            for (AvailableTrain pin : pinned)
                isPinned |= ViewUtils.getTrainKey(pin).equals(ViewUtils.getTrainKey(train));
            // The pin is shown only for trains; the other two branches hide it.
            holder.pin.setVisibility(View.VISIBLE);
            holder.pin.setImageResource(isPinned ? R.drawable.ic_pin_filled : R.drawable.ic_pin);
        } else if (businessType == BusinessType.DomesticFlight) {
            DomesticFlightAvailable.FlightInfo flight = (DomesticFlightAvailable.FlightInfo) items.get(position);
            name = flight.getAirlineName();
            time = flight.getLeaveDateTime();
            route = flight.getOriginName() + " - " + flight.getDestinationName();
            // The adult price arrives as text and, once trimmed, must hold a plain long: " 1250000
            // " gives 1250000, but parseLong accepts no separators.
            price = Long.parseLong(flight.getPriceAdult().trim());
            // A missing seat count is taken as 0, which the row below shows as full.
            seats = flight.getSeat() == null ? 0 : flight.getSeat();
            holder.pin.setVisibility(View.GONE);
        } else {
            DomesticBusItem bus = (DomesticBusItem) items.get(position);
            name = bus.getCompanyName();
            time = bus.getDepartureDateTime();
            route = bus.getOriginTerminal() + " - " + bus.getDestinationTerminal();
            price = bus.getPrice();
            seats = bus.getAvailableSeats();
            holder.pin.setVisibility(View.GONE);
        }
        holder.name.setText(name);
        holder.time.setText(TextFormatter.toPersianDigits(DateFormatter.formatTime(time)));
        holder.route.setText(route);
        // The price's digits are turned into Persian digits before ViewUtils.getPrice, and the
        // currency from CurrencyUtil follows after a space.
        holder.price.setText(String.format(Locale.ENGLISH, "%s %s", ViewUtils.getPrice(TextFormatter.toPersianDigits(String.valueOf(price))), CurrencyUtil.getCurrency()));
        // Zero seats shows the full-capacity text. Any other count fills remaining_seats with that
        // count in Persian digits; for example, 12 appears with its two digits in Persian.
        holder.seats.setText(seats == 0 ? holder.itemView.getContext().getString(R.string.full_capacity)
                : holder.itemView.getContext().getString(R.string.remaining_seats, TextFormatter.toPersianDigits(String.valueOf(seats))));
        // The position is read from the holder at click time, so a row that has moved since
        // binding reports where it is now. While the row is being removed it can be
        // RecyclerView.NO_POSITION, which is passed on as is.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRecyclerViewItemClicked(holder.getAdapterPosition(), R.id.root, v);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener, returning false leaves the long press unconsumed.
                if (flightSelectListener == null)
                    return false;
                flightSelectListener.flightSelected(holder.getAdapterPosition(), R.id.root, v);
                return true;
            }
        });
        // A pin tap reports R.id.pin but hands over the whole row view, not the pin.
        holder.pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRecyclerViewItemClicked(holder.getAdapterPosition(), R.id.pin, holder.itemView);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, time, route, price, seats;
        final ImageView pin;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.train_name);
            time = (TextView) view.findViewById(R.id.departure_time);
            route = (TextView) view.findViewById(R.id.route);
            price = (TextView) view.findViewById(R.id.price);
            seats = (TextView) view.findViewById(R.id.seats);
            pin = (ImageView) view.findViewById(R.id.pin);
        }
    }
}
