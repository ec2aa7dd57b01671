package com.dalrorix.app.global.listener;

import com.dalrorix.app.helper.retrofit.response.passenger.PassengerData;

import java.util.ArrayList;

/** Receives the saved passengers picked on a passenger list screen. */
public interface PassengerSelectListener {

    void onPassengersSelected(ArrayList<PassengerData.Passenger> passengers);
}
