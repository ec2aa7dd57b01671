/*
 * Shows the details of one transaction. The transaction read from g_4 under BundleKeys.TRANSACTION
 * is bound to the layout together with a date-time string, the transaction type's name and four
 * styled amount strings. Each amount is grouped by addThousandSeparators, passed through
 * NumberFormatter.localizeDigits and given a currency suffix, and spans then colour and size the
 * number and the suffix separately. The main amount shows the decreased amount, or the increased
 * amount when the decreased one prints as a single character.
 */
package com.dalrorix.app.global.fragment.transactiondetail;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dalrorix.app.global.repository.model.TransactionDataItem;

import databinding.FragmentTranactionDetailBinding;

import date.DateUtils;

import ir.jalvetix.R;

import java.util.Locale;

import listeners.StartClickListener;

import resources.DrawableUtils;

import ui.RootViewHelper;

import unnamed.StringBuilderFactory;

import util.BundleKeys;
import util.NumberFormatter;

public class TransactionDetailFragment extends Fragment {

    public TransactionDataItem transaction;
    public FragmentTranactionDetailBinding binding;
    public static final int UNSET_VALUE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every later line dereferences transaction, so the bundle must hold a non-null value
        // under this key.
        transaction = g_4.getParcelable(BundleKeys.TRANSACTION);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tranaction_detail, container, false, null);

        binding.setTransaction(transaction);
        // The creation date and time are each formatted and digit-localized, then joined as "date
        // - time".
        binding.setDate(String.format(Locale.ENGLISH, "%s - %s", (NumberFormatter.localizeDigits(DateUtils.formatDate(transaction.getCreationTime()))), NumberFormatter.localizeDigits(DateUtils.formatTime(transaction.getCreationTime()))));
        binding.setTransactionType(transaction.getTransactionType().getNameFa());

        // The choice rests on the length of the decreased amount's text. A value that prints as
        // one character, such as "0", shows the increased amount instead, while 25000 (five
        // characters) shows the decreased amount.
        if (String.valueOf(transaction.getDecreasedAmount()).length() > 1) {
            // The suffix " ریال" is a space plus four letters, five characters in all, which is
            // why every span boundary below is length - 5. For example, a 12-character text gets
            // number spans over 0–7 and suffix spans over 7–12.
            SpannableString spannableString = new SpannableString(NumberFormatter.localizeDigits(addThousandSeparators(String.valueOf(transaction.getDecreasedAmount()))) + " ریال");
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length() - 5, 0);
            spannableString.setSpan(new ForegroundColorSpan(DrawableUtils.getColor(V(), R.color.secondary_400)), 0, spannableString.length() - 5, 0);
            spannableString.setSpan(new ForegroundColorSpan(DrawableUtils.getColor(V(), R.color.gray_150)), spannableString.length() - 5, spannableString.length(), 0);
            spannableString.setSpan(new RelativeSizeSpan(0.8f), spannableString.length() - 5, spannableString.length(), 0);
            // The number is drawn bold in secondary_400 at 1.4 times size and the suffix in
            // gray_150 at 0.8 times, larger than the 1.2 used for the three figures below.
            spannableString.setSpan(new RelativeSizeSpan(1.4f), 0, spannableString.length() - 5, 0);
            binding.setAmount(spannableString);
        } else {
            // Same styling as the branch above, applied to the increased amount.
            SpannableString spannableString = new SpannableString(NumberFormatter.localizeDigits(addThousandSeparators(String.valueOf(transaction.getIncreasedAmount()))) + " ریال");
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length() - 5, 0);
            spannableString.setSpan(new ForegroundColorSpan(DrawableUtils.getColor(V(), R.color.secondary_400)), 0, spannableString.length() - 5, 0);
            spannableString.setSpan(new ForegroundColorSpan(DrawableUtils.getColor(V(), R.color.gray_150)), spannableString.length() - 5, spannableString.length(), 0);
            spannableString.setSpan(new RelativeSizeSpan(0.8f), spannableString.length() - 5, spannableString.length(), 0);
            spannableString.setSpan(new RelativeSizeSpan(1.4f), 0, spannableString.length() - 5, 0);
            binding.setAmount(spannableString);
        }


        // The decreased amount is always shown here in alert_400 at 1.2 times, whichever branch
        // was taken above.
        SpannableString decreaseString = new SpannableString(NumberFormatter.localizeDigits(addThousandSeparators(String.valueOf(transaction.getDecreasedAmount()))) + " ریال");
        decreaseString.setSpan(new StyleSpan(Typeface.BOLD), 0, decreaseString.length() - 5, 0);
        decreaseString.setSpan(new ForegroundColorSpan(DrawableUtils.getColor(V(), R.color.alert_400)), 0, decreaseString.length() - 5, 0);
        decreaseString.setSpan(new ForegroundColorSpan(DrawableUtils.getColor(V(), R.color.gray_150)), decreaseString.length() - 5, decreaseString.length(), 0);
        decreaseString.setSpan(new RelativeSizeSpan(1.2f), 0, decreaseString.length() - 5, 0);
        decreaseString.setSpan(new RelativeSizeSpan(0.8f), decreaseString.length() - 5, decreaseString.length(), 0);
        binding.setDecreasedAmount(decreaseString);

        // The increased amount uses success_300 and is otherwise styled like the decreased one.
        SpannableString increaseString = new SpannableString(NumberFormatter.localizeDigits(addThousandSeparators(String.valueOf(transaction.getIncreasedAmount()))) + " ریال");
        increaseString.setSpan(new StyleSpan(Typeface.BOLD), 0, increaseString.length() - 5, 0);
        increaseString.setSpan(new ForegroundColorSpan(DrawableUtils.getColor(V(), R.color.success_300)), 0, increaseString.length() - 5, 0);
        increaseString.setSpan(new ForegroundColorSpan(DrawableUtils.getColor(V(), R.color.gray_150)), increaseString.length() - 5, increaseString.length(), 0);
        increaseString.setSpan(new RelativeSizeSpan(1.2f), 0, increaseString.length() - 5, 0);
        increaseString.setSpan(new RelativeSizeSpan(0.8f), increaseString.length() - 5, increaseString.length(), 0);
        binding.setIncreasedAmount(increaseString);


        // The balance keeps secondary_400 but at the smaller 1.2 scale.
        SpannableString balanceString = new SpannableString(NumberFormatter.localizeDigits(addThousandSeparators(String.valueOf(transaction.getBalance()))) + " ریال");
        balanceString.setSpan(new StyleSpan(Typeface.BOLD), 0, balanceString.length() - 5, 0);
        balanceString.setSpan(new ForegroundColorSpan(DrawableUtils.getColor(V(), R.color.secondary_400)), 0, balanceString.length() - 5, 0);
        balanceString.setSpan(new ForegroundColorSpan(DrawableUtils.getColor(V(), R.color.gray_150)), balanceString.length() - 5, balanceString.length(), 0);
        balanceString.setSpan(new RelativeSizeSpan(1.2f), 0, balanceString.length() - 5, 0);
        balanceString.setSpan(new RelativeSizeSpan(0.8f), balanceString.length() - 5, balanceString.length(), 0);
        binding.setBalance(balanceString);


        RootViewHelper.setup(binding.v);
        binding.toolbar.backButton.setOnClickListener(new StartClickListener(7, this));
        binding.toolbar.titleText.setText(R.string.transaction_detail);
        return binding.v;
    }

    // Inserts a comma after every group of three digits, counted from the right
    private static String addThousandSeparators(String value) {
        // Null input yields an empty string instead of throwing.
        if (value == null) {
            return "";
        }
        StringBuilder builder = StringBuilderFactory.create(value);
        int digitCount = 0;
        // Walks from the right end, putting a comma before every third character. Each new comma
        // goes to the left of the ones already added, so they never shift the positions still to
        // be used. For "1234567", the third step puts a comma at index 4 ("1234,567") and the
        // sixth at index 1 ("1,234,567").
        for (int length = value.length(); length > 0; length--) {
            if (++digitCount == 3) {
                int insertAt = length - 1;
                // A group that reaches the start needs no leading comma: for "123" the third step
                // gives insertAt 0, which is skipped, so the value stays "123".
                if (insertAt > 0) {
                    builder.insert(insertAt, ",");
                }
                digitCount = 0;
            }
        }
        return builder.toString();
    }


}
