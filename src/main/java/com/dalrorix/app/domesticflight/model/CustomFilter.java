/*
 * Narrows a passenger list for a RecyclerView by matching the typed text as a prefix of each
 * passenger's Persian and Latin first and last names and national ID. The filtered list and the
 * source list are shared with the caller by reference. Every pass clears filterList, refills it
 * from originalList through setSelectedToTop, then tells the adapter to redraw. performFiltering
 * does no work, so all matching runs in publishResults. showAllRecords does the same refill
 * directly with an empty pattern, without going through Filter.
 */
package com.dalrorix.app.domesticflight.model;

import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.helper.retrofit.response.passenger.PassengerData;

import java.util.List;
import java.util.Map;

/**
 * Filters passengers in place: publishResults rebuilds filterList from originalList, and the
 * adapter is expected to read filterList directly.
 */
public class CustomFilter extends Filter {

    private RecyclerView.Adapter mAdapter;
    private List<PassengerData.Passenger> originalList;
    private List<PassengerData.Passenger> filterList;
    private Map<Long,PassengerData.Passenger> selectedPassengers;

    /**
     * The constructor stores the caller's lists, not copies. filterList and originalList must be
     * different list objects: if they were the same, clearing filterList would empty the source
     * too and nothing would be added back.
     */
    public CustomFilter(RecyclerView.Adapter mAdapter,
                        List<PassengerData.Passenger> originalList,
                        List<PassengerData.Passenger> filterList,
                        Map<Long,PassengerData.Passenger> selectedPassengers) {
        super();
        this.mAdapter = mAdapter;
        this.originalList = originalList;
        this.filterList = filterList;
        this.selectedPassengers = selectedPassengers;
    }

    /**
     * This runs synchronously on the caller's thread and notifies the adapter immediately. Call it
     * from the thread that owns the adapter.
     */
    public void showAllRecords() {
        filterList.clear();
        setSelectedToTop("");
        mAdapter.notifyDataSetChanged();
    }
    //وقتی متنی رو بنویسیم مسافرهایی که یکی از نام‌ها یا شناسه‌شون با اون متن شروع می شه به لیست فیلتر شده اضافه می شوند
    private void setSelectedToTop(CharSequence constraint) {

        // The constraint must be non-null, since length() is called on it directly. The empty
        // check runs before trim, so a constraint of only spaces reaches the else branch and trims
        // to "". Because startsWith("") is true, that lists every passenger who has any non-null
        // field.
        if (constraint.length() == 0) {
            filterList.addAll(originalList);
        } else {
            // Lowercasing both the pattern and each field makes matching ignore case for Latin
            // letters. Trimming before the space test means "abc " is handled as the single word
            // "abc".
            String filterPattern = constraint.toString().toLowerCase().trim();
            // With one word, each matching passenger is appended once, in originalList order, and
            // the first field that matches is enough.
            if(!filterPattern.contains(" ")) {
                for (PassengerData.Passenger passengerData : originalList) {
                    if(
                        (passengerData.getNamePersian() != null && passengerData.getNamePersian().toLowerCase().startsWith(filterPattern))
                            || (passengerData.getLastNamePersian() != null && passengerData.getLastNamePersian().toLowerCase().startsWith(filterPattern))
                            || (passengerData.getName() != null && passengerData.getName().toLowerCase().startsWith(filterPattern))
                            || (passengerData.getLastName() != null && passengerData.getLastName().toLowerCase().startsWith(filterPattern))
                            || (passengerData.getNationalId() !=null && passengerData.getNationalId().toLowerCase().startsWith(filterPattern))
                    ){
                        filterList.add(passengerData);
                    }
                }
            }else {
                // The pattern is split on single spaces, so two spaces in a row produce an empty
                // token, and that token matches any passenger with a non-null field. A passenger
                // is kept when any token matches any field. For "a b", that includes someone whose
                // last name starts with "b" even if no name starts with "a".
                String[] filterPatternSplitted = filterPattern.split(" ");

                for (PassengerData.Passenger passengerData : originalList) {
                    for (String patternSplitted : filterPatternSplitted){
                        if ((
                                    passengerData.getNamePersian() != null && passengerData.getNamePersian().toLowerCase().startsWith(patternSplitted))
                                || (passengerData.getLastNamePersian() != null && passengerData.getLastNamePersian().toLowerCase().startsWith(patternSplitted))
                                || (passengerData.getName() != null && passengerData.getName().toLowerCase().startsWith(patternSplitted))
                                || (passengerData.getLastName() != null && passengerData.getLastName().toLowerCase().startsWith(patternSplitted))
                                || (passengerData.getNationalId() !=null && passengerData.getNationalId().toLowerCase().startsWith(patternSplitted))
                        ) {
                            // Removing before adding keeps a single copy when several tokens match
                            // the same passenger. The passenger was just appended in this same
                            // iteration, so its position doesn't move and the list keeps
                            // originalList order.
                            filterList.remove(passengerData);
                            filterList.add(passengerData);
                        }
                    }
                }
            }


        }
    }

    private PassengerData getSortedList(PassengerData passengers,Map<Long,Boolean> selectedPassengers){
        int newIndex = 0;
        for (int oldIndex = 0; oldIndex < passengers.getResult().size(); oldIndex++) {
            Boolean isSelected = selectedPassengers.get(passengers.getResult().get(oldIndex).getId());
            if (isSelected!=null && isSelected){
                PassengerData.Passenger passenger = passengers.getResult().get(oldIndex);
                passengers.getResult().set(newIndex,passenger);
                newIndex++;
            }
        }
        return passengers;
    }

    /**
     * Returning an empty FilterResults is enough: Filter still passes it on to publishResults,
     * where the list is actually rebuilt.
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // The list the adapter reads is only changed in publishResults, on the UI thread.
        return new FilterResults();
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // results is ignored; filterList is refilled here before the adapter redraws.
        filterList.clear();
        // This receives the same text that was given to filter(), and setSelectedToTop calls
        // length() on it, so a null constraint throws here.
        setSelectedToTop(constraint);
        mAdapter.notifyDataSetChanged();
    }
}
