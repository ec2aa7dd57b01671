package com.dalrorix.app.global.callback;

/** The contact email a passenger screen asks for before it books, as the user entered it. */
public interface PassengerCallback {

    void onContactEmailChanged(String email);
}
