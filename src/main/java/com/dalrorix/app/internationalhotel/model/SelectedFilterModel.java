/*
 * Holds one filter selection for the hotel list: the HotelAvailableParam.Filter entries plus three
 * lists of integer positions chosen under accommodation, score and facilities. It has no JSON or
 * Parcel mapping. The constructor and setters keep the list references they are given without
 * copying, so later changes to those lists show through the getters.
 */
package com.dalrorix.app.internationalhotel.model;

import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelAvailableParam;

import java.util.List;

public class SelectedFilterModel {
    private List<HotelAvailableParam.Filter> filterList;
    private List<Integer> accommodationIndex;
    private List<Integer> scoreIndex;
    private List<Integer> facilitiesIndex;

    public SelectedFilterModel(List<HotelAvailableParam.Filter> filterList, List<Integer> accommodationIndex, List<Integer> scoreIndex, List<Integer> facilitiesIndex) {
        this.filterList = filterList;
        this.accommodationIndex = accommodationIndex;
        this.scoreIndex = scoreIndex;
        this.facilitiesIndex = facilitiesIndex;
    }

    public List<HotelAvailableParam.Filter> getFilterList() {
        return filterList;
    }

    /**
     * Replaces the list that getFilterList returns; the reference is stored as given, and null is
     * accepted.
     */
    public void setFilter(List<HotelAvailableParam.Filter> filterList) {
        this.filterList = filterList;
    }

    public List<Integer> getAccommodationIndex() {
        return accommodationIndex;
    }

    public void setAccommodationIndex(List<Integer> accommodationIndex) {
        this.accommodationIndex = accommodationIndex;
    }

    public List<Integer> getScoreIndex() {
        return scoreIndex;
    }

    public void setScoreIndex(List<Integer> scoreIndex) {
        this.scoreIndex = scoreIndex;
    }

    public List<Integer> getFacilitiesIndex() {
        return facilitiesIndex;
    }

    public void setFacilitiesIndex(List<Integer> facilitiesIndex) {
        this.facilitiesIndex = facilitiesIndex;
    }
}
