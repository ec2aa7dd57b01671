/*
 * Binds one transaction row and keeps the item it shows. setItem fills the type, time and amount
 * and stores the item. The click listener, set once in the constructor, sends that stored item to
 * the presenter. Both fields are read at click time, so setting either one later still takes
 * effect.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrorix.app.global.fragment.FinancialManagementFragment;
import com.dalrorix.app.global.model.TransactionDataItem;

import ir.jalvetix.R;

/**
 * Binding of item_transaction: a transaction's type, time and signed amount; a tap opens its
 * details through the presenter.
 */
public final class ItemTransactionBinding extends LayoutBinding {

    public final TextView typeText;
    public final TextView dateText;
    public final TextView amountText;
    private TransactionDataItem item;
    /**
     * Null until setPresenter is called; while it is null, taps on the row do nothing.
     */
    private FinancialManagementFragment.TransactionViewHolder presenter;

    private ItemTransactionBinding(View root) {
        super(root);
        typeText = root.findViewById(R.id.transaction_type);
        dateText = root.findViewById(R.id.transaction_date);
        amountText = root.findViewById(R.id.transaction_amount);
        // Once a presenter is set, a tap before any setItem call passes null to openDetail.
        root.setOnClickListener(view -> {
            if (presenter != null) {
                presenter.openDetail(item);
            }
        });
    }

    public static ItemTransactionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemTransactionBinding(inflater.inflate(R.layout.item_transaction, parent, attachToParent));
    }

    /**
     * Expects a non-null item, since its getters are called here.
     */
    public void setItem(TransactionDataItem item) {
        this.item = item;
        // A missing transaction type shows an empty text rather than failing; the amount's text is
        // set by the fragment's static helper.
        typeText.setText(item.getTransactionType() == null ? "" : item.getTransactionType().getNameFa());
        dateText.setText(item.getCreationTime());
        FinancialManagementFragment.setAmountText(amountText, item);
    }

    public void setPresenter(FinancialManagementFragment.TransactionViewHolder presenter) {
        this.presenter = presenter;
    }
}
