/*
 * Holds the flight detail screen's views and, in setFlightInfo, fills the text views from one
 * FlightInfo, formatting the times and price along the way. One click listener is shared by all
 * three action views, so that listener must tell them apart by view id. The list, empty layout and
 * logo are public for the activity to fill, while the text views stay private, so setFlightInfo is
 * the only way to write them.
 */
package ir.jalvetix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

/**
 * The binding of layout activity_flight_info (as the data binding compiler writes it; the build has none). The
 * layout binds the flight shown (its airline, route, times, number and price) and the click
 * listener of its buttons (back, select, share).
 */
public class ActivityFlightInfoBinding extends ViewDataBinding {

    public final RecyclerView crcnList;
    public final RelativeLayout emptyLayout;
    public final ImageView airlineLogo;
    private final TextView airline, fromCity, toCity, leaveTime, arrivalTime, flightNumber, adultPrice, systemKeyName, aircraft;
    private final View[] clickables;
    private DomesticFlightAvailable.FlightInfo flightInfo;

    public ActivityFlightInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        crcnList = (RecyclerView) root.findViewById(R.id.crcn_list);
        emptyLayout = (RelativeLayout) root.findViewById(R.id.empty_layout);
        airlineLogo = (ImageView) root.findViewById(R.id.airline_logo);
        airline = (TextView) root.findViewById(R.id.airline);
        fromCity = (TextView) root.findViewById(R.id.FromCity);
        toCity = (TextView) root.findViewById(R.id.ToCity);
        leaveTime = (TextView) root.findViewById(R.id.LeaveTime);
        arrivalTime = (TextView) root.findViewById(R.id.ArrivalTime);
        flightNumber = (TextView) root.findViewById(R.id.flightNumber);
        adultPrice = (TextView) root.findViewById(R.id.adultPrice);
        systemKeyName = (TextView) root.findViewById(R.id.systemKeyName);
        aircraft = (TextView) root.findViewById(R.id.aircraft);
        // Any id missing from the layout leaves a null slot, which setClickListener skips.
        clickables = new View[]{root.findViewById(R.id.touch_back), root.findViewById(R.id.select_ticket), root.findViewById(R.id.share_flight)};
        root.setTag(null);
        setRootTag(root);
    }

    /**
     * Passing null removes the listener from every view that is present.
     */
    public void setClickListener(View.OnClickListener listener) {
        for (View view : clickables)
            if (view != null)
                view.setOnClickListener(listener);
    }

    public void setFlightInfo(DomesticFlightAvailable.FlightInfo flightInfo) {
        // The field is updated even for null, but the texts then keep whatever the previous flight
        // wrote.
        this.flightInfo = flightInfo;
        if (flightInfo == null)
            return;
        airline.setText(flightInfo.getAirlineName());
        fromCity.setText(flightInfo.getOriginName());
        toCity.setText(flightInfo.getDestinationName());
        leaveTime.setText(DateFormatter.formatTime(flightInfo.getLeaveDateTime()));
        arrivalTime.setText(DateFormatter.formatTime(flightInfo.getArrivalDateTime()));
        flightNumber.setText(flightInfo.getFlightNumber());
        // The price is formatted first, and the digit conversion then applies to that formatted
        // string.
        adultPrice.setText(TextFormatter.toPersianDigits(ViewUtils.formatPrice(flightInfo.getPriceAdult())));
        systemKeyName.setText(flightInfo.getClassTypeName());
        aircraft.setText(flightInfo.getAircraft());
    }

    /**
     * Returns the last value passed in, including null.
     */
    public DomesticFlightAvailable.FlightInfo getFlightInfo() {
        return flightInfo;
    }

    /**
     * No variable ids are handled; the flight and the listener arrive only through their setters.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    /**
     * Always false because setFlightInfo writes the views at once instead of scheduling a pass.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
