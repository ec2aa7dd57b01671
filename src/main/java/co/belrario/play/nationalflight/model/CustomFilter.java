/*
 * Filters a passenger list for a RecyclerView adapter by case-insensitive prefix matching. The
 * background step does no work. publishResults clears the filtered list, refills it from the
 * original list with the passengers whose first name, last name, English first name, English last
 * name or national code starts with the typed text, and then redraws the adapter. showAllRecords
 * does the same refill with empty text.
 */
package co.belrario.play.nationalflight.model;

import android.support.v7.widget.RecyclerView;
import android.widget.Filter;

import co.belrario.play.helper.retrofit.model.passenger.PassengerSearch;

import java.util.List;
import java.util.Map;

public class CustomFilter extends Filter {

    private RecyclerView.Adapter mAdapter;
    private List<PassengerSearch.PassengerInfo> filterList;
    private List<PassengerSearch.PassengerInfo> originalList;

    private Map<Long, PassengerSearch.PassengerInfo> selectedPassengers;

    /**
     * Stores references, not copies. filterList is cleared and refilled in place, so it must be
     * mutable; originalList is only read.
     */
    public CustomFilter(RecyclerView.Adapter adapterObject, List<PassengerSearch.PassengerInfo> originalList, List<PassengerSearch.PassengerInfo> filterList, Map<Long, PassengerSearch.PassengerInfo> selectedPassengers) {
        this.mAdapter = adapterObject;
        this.originalList = originalList;
        this.filterList = filterList;
        this.selectedPassengers = selectedPassengers;
    }

    public void showAllRecords() {
        // Clearing and then passing empty text copies the whole original list back, in its
        // original order.
        this.filterList.clear();
        setSelectedToTop("");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only appends to filterList, so each caller clears it first.
     */
    private void setSelectedToTop(CharSequence constraint) {
        //CONSTARINT DOES NOT HAVE VALUE TO FILTER
        if (constraint.length() == 0) {
            this.filterList.addAll(this.originalList);
        }
        //KEEP PASSENGERS WITH A FIELD STARTING WITH THE CONSTRAINT
        else {

            // Length is checked before trimming, so text of only spaces reaches this branch, trims
            // to "" and matches every passenger with at least one non-null field.
            constraint = constraint.toString().toLowerCase();
            constraint = constraint.toString().trim();
            String finalConstraint = (String) constraint;
            // Example: "Ali " becomes "ali" and keeps a passenger whose first name is "Alireza";
            // null fields never match.
            for (PassengerSearch.PassengerInfo passengerInfo : this.originalList) {

                if ((passengerInfo.getFirstName() != null && passengerInfo.getFirstName().toLowerCase().startsWith((finalConstraint)))
                        || (passengerInfo.getLastName() != null && passengerInfo.getLastName().toLowerCase().startsWith((finalConstraint)))
                        || (passengerInfo.getEnglishFirstName() != null && passengerInfo.getEnglishFirstName().toLowerCase().startsWith((finalConstraint)))
                        || (passengerInfo.getEnglishLastName() != null && passengerInfo.getEnglishLastName().toLowerCase().startsWith((finalConstraint)))
                        || (passengerInfo.getNationalCode() != null && passengerInfo.getNationalCode().toLowerCase().startsWith((finalConstraint)))) {

                    this.filterList.add(passengerInfo);
                }
            }
        }
    }

    private PassengerSearch getSortedList(PassengerSearch data, Map<Long, Boolean> selectedPassengers) {

        int selectedPosition = 0;
        for (int i = 0; i < data.getResult().getPassengers().size(); i++) {
            Boolean isSelected = selectedPassengers.get(data.getResult().getPassengers().get(i).getId());
            if (isSelected != null && isSelected) {
                PassengerSearch.PassengerInfo passenger = data.getResult().getPassengers().get(i);
                data.getResult().getPassengers().set(selectedPosition, passenger);
                selectedPosition++;
            }
        }
        return data;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // The list the adapter reads is only changed in publishResults, on the UI thread.
        return new FilterResults();
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // results is not read here. Cleared first so repeated filtering does not add matches on
        // top of the previous ones.
        filterList.clear();
        setSelectedToTop(constraint);
        mAdapter.notifyDataSetChanged();
    }
}
