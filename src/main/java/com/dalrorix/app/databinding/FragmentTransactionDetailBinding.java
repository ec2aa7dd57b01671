/*
 * Wraps an inflated transaction detail view and fills its seven texts. setTransaction takes only
 * the description from a TransactionDataItem. Date, type, amounts and balance arrive through
 * separate setters as ready CharSequences. The binding formats nothing, so callers convert values
 * before calling.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.TextView;

import com.dalrorix.app.global.model.TransactionDataItem;

import ir.jalvetix.R;

/**
 * Binding of fragment_tranaction_detail: the texts of one transaction, each set by its setter.
 */
public final class FragmentTransactionDetailBinding extends LayoutBinding {

    public final IncludeToolbarBinding toolbar;
    public final TextView dateText;
    public final TextView typeText;
    public final TextView changeAmountText;
    public final TextView decreasedAmountText;
    public final TextView increasedAmountText;
    public final TextView balanceText;
    public final TextView descriptionText;

    /**
     * Public constructor: the caller inflates the layout and passes its root.
     */
    public FragmentTransactionDetailBinding(View root) {
        super(root);
        toolbar = IncludeToolbarBinding.bind(root.findViewById(R.id.toolbar));
        dateText = root.findViewById(R.id.detail_date);
        typeText = root.findViewById(R.id.detail_type);
        changeAmountText = root.findViewById(R.id.detail_change_amount);
        decreasedAmountText = root.findViewById(R.id.detail_decreased_amount);
        increasedAmountText = root.findViewById(R.id.detail_increased_amount);
        balanceText = root.findViewById(R.id.detail_balance);
        descriptionText = root.findViewById(R.id.detail_description);
    }

    public void setTransaction(TransactionDataItem transaction) {
        // transaction must not be null, since getDescription is called on it directly. None of the
        // item's other data is read here.
        descriptionText.setText(transaction.getDescription());
    }

    /**
     * Each setter writes its argument to one TextView as given. Calls may come in any order and
     * may repeat, with the last one winning.
     */
    public void setDate(CharSequence date) {
        dateText.setText(date);
    }

    public void setTransactionType(CharSequence type) {
        typeText.setText(type);
    }

    public void setChangeAmount(CharSequence amount) {
        changeAmountText.setText(amount);
    }

    public void setDecreasedAmount(CharSequence amount) {
        decreasedAmountText.setText(amount);
    }

    public void setIncreasedAmount(CharSequence amount) {
        increasedAmountText.setText(amount);
    }

    public void setBalance(CharSequence balance) {
        balanceText.setText(balance);
    }
}
