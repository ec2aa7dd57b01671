/*
 * Filters a passenger list for a RecyclerView adapter and always puts selected entries ahead of
 * the rest. The class has two modes: the first constructor works on PassengerRequestModel lists
 * whose selection is kept in an id-keyed map, and the second works on PhoneBook lists whose items
 * carry their own selected flag. A non-null phoneBookFilter picks the second mode. All of the work
 * happens in publishResults on the UI thread, which clears the target list, refills it from the
 * original and tells the adapter to redraw. showAllRecords runs the same path with an empty
 * constraint.
 */
package ir.jalvetix.hotel.model;

import android.support.v7.widget.RecyclerView;
import android.widget.Filter;

import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomFilter extends Filter {
    /**
     * The source list: this class only reads it, and copies its items before reordering them.
     */
    private PassengerRequestModel originalList;
    /**
     * The list the adapter shows. It is cleared and refilled on every pass, so it must be a
     * different object from originalList.
     */
    private PassengerRequestModel filterList;
    /**
     * Selection by passenger id. A missing key and a false value both count as not selected.
     */
    private Map<Long, Boolean> selectedList;
    private RecyclerView.Adapter mAdapter;
    public CustomFilter(RecyclerView.Adapter mAdapter, PassengerRequestModel originalList, PassengerRequestModel filterList,Map<Long, Boolean> selectedList) {
        super();
        this.mAdapter = mAdapter;
        this.originalList = originalList;
        this.filterList = filterList;
        this.selectedList = selectedList;
    }

    /** The saved passengers' form (the room head's list): both null for a PassengerRequestModel list. */
    private List<PhoneBook> phoneBookOriginal, phoneBookFilter;

    /** Filters the saved passengers of originalList into filterList, in place, selected ones first. */
    public CustomFilter(RecyclerView.Adapter mAdapter, List<PhoneBook> originalList, List<PhoneBook> filterList) {
        // Leaves originalList, filterList and selectedList null, so only the phone-book branches
        // of showAllRecords and publishResults may run for this instance.
        this.mAdapter = mAdapter;
        this.phoneBookOriginal = originalList;
        this.phoneBookFilter = filterList;
    }

    /** Refills phoneBookFilter: the selected passengers, then those whose name or national code starts with the constraint. */
    private void filterPhoneBooks(CharSequence constraint) {
        // For example, "  Ali " becomes "ali". An empty or blank constraint matches every
        // unselected entry.
        String text = constraint.toString().toLowerCase().trim();
        List<PhoneBook> rest = new ArrayList<>();
        // Selected entries go straight to the output while matches wait in rest, so each group
        // keeps its original order.
        for (PhoneBook p : phoneBookOriginal) {
            if (p.isSelected())
                phoneBookFilter.add(p);
            else if (text.isEmpty() || startsWith(p.getFirstNamePersian(), text) || startsWith(p.getLastNamePersian(), text)
                    || startsWith(p.getFirstName(), text) || startsWith(p.getLastName(), text) || startsWith(p.getNationalCode(), text))
                rest.add(p);
        }
        phoneBookFilter.addAll(rest);
    }

    /**
     * A case-insensitive prefix test, where a null field counts as no match instead of throwing.
     */
    private static boolean startsWith(String value, String text) {
        return value != null && value.toLowerCase().startsWith(text);
    }

    public void showAllRecords() {
        // Phone-book mode follows the same clear, refill and notify order as publishResults, with
        // no constraint.
        if (phoneBookFilter != null) {
            phoneBookFilter.clear();
            filterPhoneBooks("");
            mAdapter.notifyDataSetChanged();
            return;
        }
        // The clear has to come first because setSelectedToTop only appends.
        filterList.getPassengers().getItems().clear();
        setSelectedToTop("");
        mAdapter.notifyDataSetChanged();

    }

    private void setSelectedToTop(CharSequence constraint) {

        // Works on a copy, so selected items can be removed from it without touching originalList.
        PassengerRequestModel originalListCopy = new PassengerRequestModel();
        originalListCopy.getPassengers().getItems().addAll(originalList.getPassengers().getItems());
        //move selected records to the top
        int selectedIndex = 0;
        // Each removal shifts the copy left by one, so index k - selectedIndex still points at the
        // k-th original item. For example, with A, B, C and B selected, k=1 takes B and removes
        // it, selectedIndex becomes 1, and k=2 reads index 1, which is now C.
        for (int k = 0; k < originalList.getPassengers().getItems().size(); k++) {
            Boolean isSelectedNullable = selectedList.get(originalListCopy.getPassengers().getItems().get(k - selectedIndex).getId());
            if (isSelectedNullable != null && isSelectedNullable) {
                filterList.getPassengers().getItems().add(originalListCopy.getPassengers().getItems().get(k - selectedIndex));
                originalListCopy.getPassengers().getItems().remove(k - selectedIndex);
                selectedIndex++;
            }
        }
        // Moves the selected entries of filterList to its front. At this point filterList holds
        // only the selected items just added, so their order is kept.
        getSortedList(filterList, selectedList);
        // An empty constraint appends every remaining unselected item in order. Selected items
        // stay at the top whatever the constraint is.
        if (constraint.length() == 0) {
            for (int k = 0; k < originalListCopy.getPassengers().getItems().size(); k++) {
                filterList.getPassengers().getItems().add(originalListCopy.getPassengers().getItems().get(k));
            }
        } else {
            constraint = constraint.toString().toLowerCase().trim();

            for (PassengerRequestModel.PassengerItem info : originalListCopy.getPassengers().getItems()) {
                // A prefix match on the Persian and English names and on the id number. Each
                // getter's value is lowercased here, so each must be non-null.
                if (info.getFirstName().toLowerCase().startsWith(constraint.toString())

                        || info.getLastName().toLowerCase().startsWith(constraint.toString())
                        || info.getEnglishName().toLowerCase().startsWith(constraint.toString())
                        || info.getEnglishLastName().toLowerCase().startsWith(constraint.toString())
                        || info.getIdNumber().toLowerCase().startsWith(constraint.toString())) {

                    filterList.getPassengers().getItems().add(info);

                }

            }
        }

    }

    /**
     * A stable move-to-front. Each selected item is removed at i and reinserted at
     * selectedPointer, which never exceeds i, so items after i keep their positions and none is
     * skipped. For example, X (unselected), Y (selected) becomes Y, X. It returns the same object
     * it was given.
     */
    private PassengerRequestModel getSortedList(PassengerRequestModel filterListCopy, Map<Long, Boolean> selectedList) {
        int selectedPointer = 0;
        for (int i = 0; i < filterListCopy.getPassengers().getItems().size(); i++) {
            Boolean isSelectedNullable = selectedList.get(filterListCopy.getPassengers().getItems().get(i).getId());
            if (isSelectedNullable != null && isSelectedNullable) {
                PassengerRequestModel.PassengerItem p = filterListCopy.getPassengers().getItems().get(i);
                filterListCopy.getPassengers().getItems().remove(i);
                filterListCopy.getPassengers().getItems().add(selectedPointer, p);
                selectedPointer++;
            }

        }

        return filterListCopy;
    }

    //Invoked in a worker thread; the lists the adapter reads are refilled in publishResults, on the UI thread.
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Returns empty results, which publishResults does not read because it filters directly.
        return new FilterResults();
    }

    // Invoked in the UI thread to filter the data according to the constraint and publish the results.
    @Override
    protected void publishResults(CharSequence contraint, FilterResults fResults) {
        if (phoneBookFilter != null) {
            phoneBookFilter.clear();
            filterPhoneBooks(contraint);
            mAdapter.notifyDataSetChanged();
            return;
        }

        // The clear must come before setSelectedToTop, which only appends to filterList.
        filterList.getPassengers().getItems().clear();
        setSelectedToTop(contraint);
        mAdapter.notifyDataSetChanged();
    }
}
