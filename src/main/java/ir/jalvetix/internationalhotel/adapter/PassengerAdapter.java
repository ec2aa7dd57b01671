/*
 * Shows a working list of saved passengers, each as a full name plus an age type, with chosen rows
 * tinted. The selection is kept as a set of passenger ids in the adapter, so it survives
 * filtering. The filter rebuilds the shown list from activity.allPassengers, while the set of ids
 * is left unchanged. Each tap toggles one id, redraws, and sends the callback counts keyed "ADL",
 * "CHD" and "INF". Those counts cover all passengers, not only the filtered ones. The age type
 * comes from the birth date compared with today's date.
 */
package ir.jalvetix.internationalhotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import ir.jalvetix.global.interfaces.PassengerSelectionCallback;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;
import ir.jalvetix.internationalhotel.activity.InternationalHotelAddPassengerActivity;
import ir.jalvetix.internationalhotel.model.HotelRoom;
import ir.jalvetix.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The user's saved passengers for a hotel room: a tap chooses or drops one, and the callback
 * hears how many adults, children and infants are chosen; the search box filters them by name.
 */
public class PassengerAdapter extends RecyclerView.Adapter<HotelRoomAdapter.ViewHolder> implements Filterable {

    private final InternationalHotelAddPassengerActivity activity;
    private final Context context;
    /**
     * The list on screen; publishResults replaces its contents in place, so the caller's list
     * changes along with it.
     */
    private final ArrayList<PassengerRequestModel.PassengerItem> passengers;
    private final PassengerSelectionCallback callback;
    /**
     * Ids of the chosen passengers. LinkedHashSet ignores a repeated id and keeps the order in
     * which ids were added.
     */
    private final Set<Long> selectedIds = new LinkedHashSet<>();

    public PassengerAdapter(InternationalHotelAddPassengerActivity activity, Context context, ArrayList<PassengerRequestModel.PassengerItem> passengers,
                            RecyclerView recyclerView, PassengerSelectionCallback callback, ArrayList<HotelRoom> roomList) {
        this.activity = activity;
        this.context = context;
        this.passengers = passengers;
        this.callback = callback;
    }

    @Override
    public HotelRoomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotelRoomAdapter.ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(HotelRoomAdapter.ViewHolder holder, int position) {
        final PassengerRequestModel.PassengerItem passenger = passengers.get(position);
        holder.title.setText(passenger.getName() + " " + passenger.getLastName());
        holder.guests.setText(ageType(passenger));
        // The tint is looked up by id, so a row keeps its color after filtering or recycling.
        holder.itemView.setBackgroundColor(selectedIds.contains(passenger.getId()) ? Color.parseColor("#B2EBF2") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the id was not in the set, so in that case this tap
                // chooses the passenger instead of dropping them.
                if (!selectedIds.remove(passenger.getId()))
                    selectedIds.add(passenger.getId());
                notifyDataSetChanged();
                // Counted after the toggle, so the callback sees the new selection.
                callback.onPassengerCountChanged(countSelected());
            }
        });
    }

    /**
     * Works for any passenger, including ones the current filter hides.
     */
    public boolean isSelected(PassengerRequestModel.PassengerItem passenger) {
        return selectedIds.contains(passenger.getId());
    }

    /** "INF" under 2 years, "CHD" under 12, else "ADL" (by the birth date, today). */
    public static String ageType(PassengerRequestModel.PassengerItem passenger) {
        // A passenger with no birth date is counted as an adult.
        if (TextUtils.isEmpty(passenger.getBirthDate()))
            return "ADL";
        // Locale.ENGLISH keeps today's date in Latin digits whatever the device language, to match
        // the "yyyy-MM-dd" pattern.
        int years = ViewUtils.getAgeInYears(passenger.getBirthDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
        // For example, an age of 1 gives INF, 5 gives CHD, and 12 gives ADL. An age of exactly 2
        // is already CHD.
        return years < 2 ? "INF" : years < 12 ? "CHD" : "ADL";
    }

    private HashMap<String, Integer> countSelected() {
        // All three keys start at 0, so the callback always receives every key, even when nothing
        // is chosen.
        HashMap<String, Integer> counts = new HashMap<>();
        counts.put("ADL", 0);
        counts.put("CHD", 0);
        counts.put("INF", 0);
        // Walks all passengers, not the filtered list, so a chosen passenger hidden by the search
        // still counts.
        for (PassengerRequestModel.PassengerItem passenger : activity.allPassengers) {
            if (selectedIds.contains(passenger.getId()))
                counts.put(ageType(passenger), counts.get(ageType(passenger)) + 1);
        }
        return counts;
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    /** Keeps the passengers (of all the user's) whose name holds the text; an empty text keeps all. */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<PassengerRequestModel.PassengerItem> found = new ArrayList<>();
                for (PassengerRequestModel.PassengerItem passenger : activity.allPassengers) {
                    // Name and last name are joined with one space and matched as a substring,
                    // with both sides lowercased in the default locale. An empty text is contained
                    // in every name, and a null one skips the test, so both keep everyone.
                    String name = passenger.getName() + " " + passenger.getLastName();
                    if (constraint == null || name.toLowerCase().contains(constraint.toString().toLowerCase()))
                        found.add(passenger);
                }
                FilterResults results = new FilterResults();
                // Filter runs performFiltering on a worker thread and then hands these results to
                // publishResults on the UI thread.
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Cleared and refilled in place rather than replaced, so the list reference given
                // to the constructor and shared with the caller stays the one on screen.
                passengers.clear();
                passengers.addAll((ArrayList<PassengerRequestModel.PassengerItem>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
