package com.dalrorix.app.room.converter;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.dalrorix.app.helper.retrofit.response.ticket.PassengerDetail;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import zb.j_2;

@Keep
public class PassengerTypeConverter implements Serializable {

    /**
     * A null column value yields an immutable empty list instead of null, so callers must not add
     * to the result.
     */
    public static List<PassengerDetail> convertToPassengerList(String list) {
        j_2 gson = new j_2();
        if (list == null)
            return Collections.emptyList();

        return (List<PassengerDetail>) gson.c(list, new TypeToken<List<PassengerDetail>>() {
        }.b);

    }

    public static String convertToString(List<PassengerDetail> list) {
        j_2 gson = new j_2();
        return gson.g(list);
    }
}
