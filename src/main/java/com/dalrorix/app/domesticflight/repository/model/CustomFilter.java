/*
 * An Android Filter that narrows a list of phone-book passengers by typed text. performFiltering
 * builds a fresh list of matches from originalList on the filter's worker thread. publishResults,
 * on the UI thread, copies those matches into filterList and refreshes the adapter. showAllRecords
 * skips the worker and refills filterList at once. The adapter, originalList and filterList belong
 * to the caller and are shared with this filter.
 */
package com.dalrorix.app.domesticflight.repository.model;

import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.helper.retrofit.response.passenger.PhoneBook;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomFilter extends Filter {

    private RecyclerView.Adapter mAdapter;
    private List<PhoneBook.Item> originalList;
    private List<PhoneBook.Item> filterList;
    private Map<Long, PhoneBook.Item> selectedPassengers;

    /**
     * Keeps the caller's list references as given, so the adapter must display this same
     * filterList instance for the in-place updates to show.
     */
    public CustomFilter(RecyclerView.Adapter mAdapter, List<PhoneBook.Item> originalList, List<PhoneBook.Item> filterList, Map<Long, PhoneBook.Item> selectedPassengers) {
        super();
        this.mAdapter = mAdapter;
        this.originalList = originalList;
        this.filterList = filterList;
        this.selectedPassengers = selectedPassengers;
    }

    private PhoneBook getSortedList(PhoneBook passengers, Map<Long, Boolean> selectedUserMap) {
        int currentIndex = 0;
        for (int i = 0; i < passengers.getResult().getItems().size(); i++) {
            Boolean isSelected = selectedUserMap.get(passengers.getResult().getItems().get(i).getId());
            if (isSelected != null && isSelected) {
                PhoneBook.Item passengerToMoveToTop = passengers.getResult().getItems().get(i);
                passengers.getResult().getItems().set(currentIndex, passengerToMoveToTop);
                currentIndex++;
            }
        }
        return passengers;
    }

    /**
     * This overload writes straight into filterList; only showAllRecords uses it, after clearing
     * the list.
     */
    private void setSelectedToTop(CharSequence charSequence) {
        setSelectedToTop(charSequence, filterList);
    }

    /**
     * Empty text copies all of originalList. Otherwise the text is lowercased and trimmed, and an
     * item matches if its Persian name, Persian last name, name, last name or birth date starts
     * with the key. With no space the whole key must match; with spaces any one part is enough, so
     * for "a b" an item whose name starts with "a" is kept even if nothing starts with "b".
     */
    private void setSelectedToTop(CharSequence charSequence, List<PhoneBook.Item> target) {
        if (charSequence.length() == 0) {
            target.addAll(originalList);
        } else {
            String searchedKey = charSequence.toString().toLowerCase().trim();
            if (!searchedKey.contains(" ")) {
                for (final PhoneBook.Item item : originalList) {
                    if ((item.getNamePersian() != null && item.getNamePersian().toLowerCase().startsWith(searchedKey)) ||
                            (item.getLastNamePersian() != null && item.getLastNamePersian().toLowerCase().startsWith(searchedKey)) ||
                            (item.getName() != null && item.getName().toLowerCase().startsWith(searchedKey)) ||
                            (item.getLastName() != null && item.getLastName().toLowerCase().startsWith(searchedKey)) ||
                            (item.getBirthDate() != null && item.getBirthDate().toLowerCase().startsWith(searchedKey))) {
                        target.add(item);
                    }
                }
            } else {
                String[] keyParts = searchedKey.split(" ");
                for (final PhoneBook.Item item : originalList) {
                    for (String keyPart : keyParts) {
                        if ((item.getNamePersian() != null && item.getNamePersian().toLowerCase().startsWith(keyPart)) ||
                                (item.getLastNamePersian() != null && item.getLastNamePersian().toLowerCase().startsWith(keyPart)) ||
                                (item.getName() != null && item.getName().toLowerCase().startsWith(keyPart)) ||
                                (item.getLastName() != null && item.getLastName().toLowerCase().startsWith(keyPart)) ||
                                (item.getBirthDate() != null && item.getBirthDate().toLowerCase().startsWith(keyPart))) {
                            // An item can match more than one part; removing it before adding
                            // keeps a single copy and moves it to the end of target, based on the
                            // item's equals.
                            target.remove(item);
                            target.add(item);
                        }
                    }
                }
            }
        }
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        // Matches are collected in a new list; filterList is only changed on the UI thread.
        final List<PhoneBook.Item> matches = new ArrayList<>();
        final FilterResults results = new FilterResults();

        // Writes only into the local matches list, which the UI thread never sees until
        // publishResults.
        setSelectedToTop(charSequence, matches);

        // results.values is the new list of matches.
        results.values = matches;
        results.count = matches.size();

        return results;
    }

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The adapter reads filterList directly, so it is refilled here before the refresh.
        filterList.clear();
        // The unchecked cast holds because performFiltering always puts a List of items into
        // values.
        filterList.addAll((List<PhoneBook.Item>) filterResults.values);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the calling thread and calls notifyDataSetChanged, so it has to be called from the
     * main thread like any RecyclerView update.
     */
    public void showAllRecords(){
        filterList.clear();

        setSelectedToTop("");

        mAdapter.notifyDataSetChanged();
    }
}
