package com.dalrorix.app.tour.listener;

/** A tap on an item that opens a link (the tour landing's categories). */
public interface TourLinkListener {

    void onLinkClick(String link);
}
