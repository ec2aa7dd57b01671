/*
 * Filters PhoneBook entries for a RecyclerView adapter. Selected entries always come first, in
 * selectedId order, followed by the unselected entries whose Persian first or last name starts
 * with the typed text. mFilterList is the list the adapter shows: showAllRecords rewrites it
 * directly, and publishResults rewrites it from the fresh list that performFiltering builds.
 * originalList is only read.
 */
package ir.jalvetix.train.model;

import android.support.v7.widget.RecyclerView;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CustomFilter extends Filter {

    private RecyclerView.Adapter mAdapter;
    private ArrayList<PhoneBook> mFilterList;
    private ArrayList<PhoneBook> originalList;

    public CustomFilter(RecyclerView.Adapter mAdapter, ArrayList<PhoneBook> originalList, ArrayList<PhoneBook> mFilterList) {
        this.mAdapter = mAdapter;
        this.originalList = originalList;
        this.mFilterList = mFilterList;

    }

    public void showAllRecords() {
        mFilterList.clear();

        // An empty constraint makes setSelectedToTop add every entry, so the list becomes all
        // selected entries first, then all the others in their original order.
        setSelectedToTop("");

        mAdapter.notifyDataSetChanged();
    }

    private void setSelectedToTop(CharSequence constraint) {
        setSelectedToTop(constraint, mFilterList);
    }

    private void setSelectedToTop(CharSequence constraint, ArrayList<PhoneBook> target) {

        int i, j;

        ArrayList<PhoneBook> filteredData1 = new ArrayList<>();
        filteredData1.addAll(originalList);

        // move selected entries out of the copy into the result list
        for (i = j = 0; j < originalList.size(); j++) {
            // j walks the original positions while i counts removals, so j - i is the same entry's
            // index in the shrinking copy. For [A, B*, C*, D] the loop reads indexes 0, 1, 1, 1,
            // moves B and C, and leaves [A, D].
            if (filteredData1.get(j - i).isSelected()) {
                target.add(filteredData1.get(j - i));
                filteredData1.remove(j - i);
                i++;
            }
        }

        // Sorts only what target holds at this point, which in both callers is just the moved
        // selected entries.
        getSortedList(target);

        if (constraint.length() == 0) {

            for (int k = 0; k < filteredData1.size(); k++) {
                target.add(filteredData1.get(k));
            }


        } else {
            // Both the constraint and each name are lower-cased, and the constraint is trimmed, so
            // matching ignores letter case and surrounding spaces in the typed text; it is a
            // prefix match, not a contains match.
            String lowerCaseCharacter = constraint.toString().toLowerCase().trim();
            for (final PhoneBook item : filteredData1) {
                if (item.getFirstNamePersian().toLowerCase().startsWith(lowerCaseCharacter) || item.getLastNamePersian().toLowerCase().startsWith(lowerCaseCharacter)) {
                    target.add(item);
                }


            }

        }

    }

    //INVOKED IN BACKGROUND THREAD
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        // Results are built in a separate list; the adapter's list is only touched on the UI thread.
        ArrayList<PhoneBook> filtered = new ArrayList<>();

        FilterResults results = new FilterResults();

        setSelectedToTop(constraint, filtered);

        results.values = filtered;
        results.count = filtered.size();

        return results;

    }


    //INVOKED IN UI THREAD
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // addAll only appends, so the list must be emptied first or old results would remain.
        mFilterList.clear();
        mFilterList.addAll((ArrayList<PhoneBook>) results.values);

        mAdapter.notifyDataSetChanged();

    }

    /**
     * Sorts the given list in place by ascending selectedId and returns that same list;
     * Collections.sort is stable, so entries with equal selectedId keep their order.
     */
    private ArrayList<PhoneBook> getSortedList(ArrayList<PhoneBook> favorite) {

        //sort
        Collections.sort(favorite, new Comparator<PhoneBook>() {
            @Override
            public int compare(PhoneBook v1, PhoneBook v2) {
                return Integer.valueOf(v1.getSelectedId()).compareTo(Integer.valueOf(v2.getSelectedId()));
            }
        });

        return favorite;
    }

}
