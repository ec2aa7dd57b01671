/*
 * Converts a list of passenger details to JSON text and back with Gson, so the list can be held as
 * one string value.
 */
package com.dalrorix.app.room.converter;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.dalrorix.app.helper.retrofit.response.ticket.PassengerDetail;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import com.google.gson.Gson;

@Keep
public class PassengerTypeConverter implements Serializable {

    public static List<PassengerDetail> convertToPassengerList(String list) {
        Gson gson = new Gson();
        if (list == null)
            return Collections.emptyList();

        // The anonymous TypeToken keeps the element type, so Gson builds PassengerDetail objects
        // rather than maps.
        return (List<PassengerDetail>) gson.fromJson(list, new TypeToken<List<PassengerDetail>>() {
        }.getType());

    }

    public static String convertToString(List<PassengerDetail> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }
}
