/*
 * Bundles one set of hotel filter choices: the list of HotelAvailableParam.Filter entries, three
 * Integer index lists for accommodation, score and facilities, and a flag saying whether the
 * filter is empty. The class only stores and returns these values and derives nothing from them.
 */
package com.dalrorix.app.internationalhotel.repository.model;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelAvailableParam;

import java.util.List;

@Keep
public class SelectedFilterModel {
    private List<HotelAvailableParam.Filter> filterList;
    private List<Integer> accommodationIndex;
    private List<Integer> scoreIndex;
    private List<Integer> facilitiesIndex;
    /**
     * Starts true, and the constructor leaves it that way. Only setFilterIsEmpty changes it, and
     * it is never recomputed from the lists.
     */
    private boolean isFilterEmpty = true;

    /**
     * Stores the caller's list references as given, so later changes the caller makes to those
     * lists show through this object.
     */
    public SelectedFilterModel(List<HotelAvailableParam.Filter> filterList, List<Integer> accommodationIndex, List<Integer> scoreIndex, List<Integer> facilitiesIndex) {
        this.filterList = filterList;
        this.accommodationIndex = accommodationIndex;
        this.scoreIndex = scoreIndex;
        this.facilitiesIndex = facilitiesIndex;
    }

    public List<Integer> getAccommodationIndex() {
        return accommodationIndex;
    }

    public List<Integer> getFacilitiesIndex() {
        return facilitiesIndex;
    }

    public List<HotelAvailableParam.Filter> getFilterList() {
        return filterList;
    }

    public List<Integer> getScoreIndex() {
        return scoreIndex;
    }

    public boolean isFilterEmpty() {
        return isFilterEmpty;
    }

    public void setAccommodationIndex(List<Integer> accommodationIndex) {
        this.accommodationIndex = accommodationIndex;
    }

    public void setFacilitiesIndex(List<Integer> facilitiesIndex) {
        this.facilitiesIndex = facilitiesIndex;
    }

    public void setFilter(List<HotelAvailableParam.Filter> filterList) {
        this.filterList = filterList;
    }

    public void setFilterIsEmpty(boolean filterIsEmpty) {
        isFilterEmpty = filterIsEmpty;
    }

    public void setScoreIndex(List<Integer> scoreIndex) {
        this.scoreIndex = scoreIndex;
    }
}
