package com.dalrorix.app.room.entity;

import androidx.annotation.Keep;

import com.dalrorix.app.global.model.TransactionDataItem;

import java.util.List;

/** A page of the wallet's transactions as the server sends it: the stored Transactions with its items. */
@Keep
public class TransactionListResult extends Transactions {

    public List<TransactionDataItem> getTransactions() {
        return getItems();
    }
}
