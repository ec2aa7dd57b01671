package com.dalrorix.app.room.converter;

import com.google.gson.reflect.TypeToken;
import com.dalrorix.app.global.model.TransactionDataItem;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import com.google.gson.Gson;

/**
 * Feature for receive Transactions details in database.
 * this class is TypeConverter for converting data in room database.
 */
final public class TransactionsTypeConverter {

    /**
     * Null input gives an immutable empty list rather than null. The anonymous TypeToken subclass
     * keeps the full List element type for parsing.
     */
    public static List<TransactionDataItem> convertToTransactionList(String list) {
        if (list == null) {
            return Collections.emptyList();
        }
        Type type = new TypeToken<List<TransactionDataItem>>() {
        }.getType();
        Gson gson = new Gson();
        return (List<TransactionDataItem>) gson.fromJson(list, type);
    }
}
