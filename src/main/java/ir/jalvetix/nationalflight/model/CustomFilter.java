/*
 * Android Filter that refills an adapter's backing list from a master list, keeping entries where
 * first name, last name, their Persian counterparts or the national id or code starts with the
 * typed text, ignoring case. The constructor chosen fixes the mode: PassengerItem lists, or
 * PhoneBook lists when phoneBookFilter is non-null. Both lists belong to the caller and are
 * changed in place, so the adapter must display the filter list for results to show. Matching runs
 * in publishResults, and showAllRecords does the same with an empty pattern.
 */
package ir.jalvetix.nationalflight.model;

import android.support.v7.widget.RecyclerView;
import android.widget.Filter;

import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;

import java.util.List;
import java.util.Map;

public class CustomFilter extends Filter {

    private RecyclerView.Adapter mAdapter;
    private List<PassengerRequestModel.PassengerItem> filterList;
    private List<PassengerRequestModel.PassengerItem> originalList;
    private Map<Long, PassengerRequestModel.PassengerItem> selectedPassengers;
    /** The saved passengers' form (the older passenger list): both null for a PassengerItem list. */
    private List<PhoneBook> phoneBookOriginal, phoneBookFilter;

    public CustomFilter(RecyclerView.Adapter mAdapter,
                        List<PassengerRequestModel.PassengerItem> originalList,
                        List<PassengerRequestModel.PassengerItem> filterList,

                        Map<Long, PassengerRequestModel.PassengerItem> selectedPassengers) {
        this.mAdapter = mAdapter;
        this.originalList = originalList;
        this.filterList = filterList;
        this.selectedPassengers = selectedPassengers;
    }

    /** Filters the saved passengers of originalList into filterList, in place, the same way. */
    public CustomFilter(RecyclerView.Adapter mAdapter, List<PhoneBook> originalList, List<PhoneBook> filterList) {
        this.mAdapter = mAdapter;
        this.phoneBookOriginal = originalList;
        this.phoneBookFilter = filterList;
    }

    public void showAllRecords() {
        // setSelectedToTop only appends, so the target list is emptied first; without this every
        // refresh would duplicate entries.
        if (phoneBookFilter != null) phoneBookFilter.clear();
        else filterList.clear();

        setSelectedToTop("");

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends matches from the master list to the target list. Example: constraint " Ali " becomes
     * "ali" and keeps a passenger named "Alireza" but not "Mali".
     */
    private void setSelectedToTop(CharSequence constraint) {
        if (phoneBookFilter != null) {
            // This mode has no empty-text shortcut: an empty pattern matches any non-null field,
            // so a record with all five fields null is left out.
            String pattern = constraint.toString().toLowerCase().trim();
            for (PhoneBook p : phoneBookOriginal) {
                if (startsWith(p.getFirstName(), pattern) || startsWith(p.getLastName(), pattern) || startsWith(p.getFirstNamePersian(), pattern)
                        || startsWith(p.getLastNamePersian(), pattern) || startsWith(p.getNationalCode(), pattern))
                    phoneBookFilter.add(p);
            }
            // PhoneBook mode ends here, so filterList and originalList, null in that mode, are
            // never touched.
            return;
        }

        // The length check is on the untrimmed text: "  " is not empty, trims to "", and then
        // keeps every item with at least one of the five fields non-null, whereas truly empty
        // input adds the whole list.
        if (constraint.length() == 0) {
            filterList.addAll(originalList);
        } else {
            String filterPattern = constraint.toString().toLowerCase().trim();


            for (final PassengerRequestModel.PassengerItem mWords : originalList) {
                if ((mWords.getFirstName() != null && mWords.getFirstName().toLowerCase().startsWith(filterPattern))
                        || (mWords.getLastName() != null && mWords.getLastName().toLowerCase().startsWith(filterPattern)
                        || (mWords.getPersianFirstName() != null && mWords.getPersianFirstName().toLowerCase().startsWith(filterPattern)
                        || mWords.getPersianLastName() != null && mWords.getPersianLastName().toLowerCase().startsWith(filterPattern)
                        || mWords.getNationalId() != null && mWords.getNationalId().toLowerCase().startsWith(filterPattern)))
                    ) {
                    filterList.add(mWords);
                }
            }
        }
    }

    /**
     * Null-safe prefix test that lowercases only the field; callers must pass an already
     * lowercased pattern.
     */
    private static boolean startsWith(String field, String pattern) {
        return field != null && field.toLowerCase().startsWith(pattern);
    }

    private PassengerRequestModel getSortedList(PassengerRequestModel mdata, Map<Long, Boolean> selectedMap) {

        int i = 0;
        int index = 0;

        while (i < mdata.getData().getItems().size()) {
            Boolean flag = selectedMap.get(mdata.getData().getItems().get(i).getPassengerId());

            if (flag != null && flag) {
                PassengerRequestModel.PassengerItem item = mdata.getData().getItems().get(i);
                mdata.getData().getItems().set(index++, item);

            }
            i++;

        }


        return mdata;
    }

    /**
     * Invoked in a worker thread; the list the adapter reads is refilled in publishResults, on the
     * UI thread.
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        return new FilterResults();
    }


    /**
     * results is ignored. filterList is refilled here, on the UI thread, then the adapter redraws.
     */
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (phoneBookFilter != null) phoneBookFilter.clear();
        else filterList.clear();
        setSelectedToTop(constraint);
        mAdapter.notifyDataSetChanged();
    }
}
