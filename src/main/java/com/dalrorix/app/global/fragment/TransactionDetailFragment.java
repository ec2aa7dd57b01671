/*
 * Displays the details of one transaction that arrives as a parcelable in the fragment's
 * arguments. onCreateView reads that item, inflates the data-binding layout, then fills the
 * binding, wires the back button and sets the toolbar title, in that order. The other methods
 * derive the values the layout shows. The amount getters each build a SpannableString made of a
 * formatted number followed by the five-character suffix " ریال", and style the number and the
 * suffix separately. The date getter joins the formatted date and the formatted time of the same
 * creation instant.
 */
package com.dalrorix.app.global.fragment;

import android.graphics.Color;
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

import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.databinding.FragmentTransactionDetailBinding;
import com.dalrorix.app.global.model.TransactionDataItem;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;

import java.util.Locale;

import ir.jalvetix.R;

public class TransactionDetailFragment extends Fragment {

    //region [initialize]
    //binding
    private FragmentTransactionDetailBinding binding;

    /**
     * Set only in onCreateView. Every getter below dereferences it, so none of them may run before
     * onCreateView has stored it.
     */
    private TransactionDataItem transaction;
    //endregion

    //region [onCreateView]
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when the fragment has no arguments bundle.
        // If the key is missing, getParcelable returns null, and bindData then fails with a
        // NullPointerException at the first dereference inside getDateRangeText.
        transaction = requireArguments().getParcelable(AppConstants.TRANSACTION_DATA_ITEM);

        // attachToRoot is false because the Fragment framework adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tranaction_detail, container, false);

        // bindData must come after both assignments above, because it reads transaction and writes
        // into binding.
        bindData();
        bindClickListeners();
        bindToolbarTitle();
        return binding.getRoot();
    }
    //endregion

    //region - bindData
    private void bindData() {
        // Exposes the whole item to layout expressions. The setters that follow supply values that
        // are already formatted and styled for display.
        binding.setTransaction(transaction);

        binding.setDate(getDateRangeText());
        // getTransactionType() must not return null, or this line throws before the amounts are
        // bound.
        binding.setTransactionType(transaction.getTransactionType().getNameFa());

        binding.setChangeAmount(getChangeAmountText());
        binding.setDecreasedAmount(getDecreasedAmountText());
        binding.setIncreasedAmount(getIncreasedAmountText());
        binding.setBalance(getBalanceText());

        WindowUtils.setupWindow(binding.getRoot());
    }
    //endregion

    //region - bindClickListeners
    private void bindClickListeners() {
        // The method reference lets onBackClicked be handed to setOnClickListener directly.
        binding.toolbar.backButton.setOnClickListener(this::onBackClicked);

    }
    //endregion

    //region - onBackClicked
    private void onBackClicked(View view) {

        // Hands the click to the host activity's back handling instead of popping the fragment
        // here.
        requireActivity().onBackPressed();
    }
    //endregion

    //region - bindToolbarTitle
    private void bindToolbarTitle() {

        binding.toolbar.title.setText(R.string.transaction_detail);
    }
    //endregion

    //region [getChangeAmountText]
    public SpannableString getChangeAmountText() {
        SpannableString spannableString;
        // Shows the decreased amount when its string form is anything other than "0" or empty,
        // otherwise the increased amount. A decrease of "0" falls through to the increase.
        if (!String.valueOf(transaction.getDecreasedAmount()).matches("0?")){
            spannableString = new SpannableString(NumberUtils.formatDigits(ViewUtils.formatAmount(String.valueOf(transaction.getDecreasedAmount()))) + " ریال");
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length() - 5, 0);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), 0, spannableString.length() - 5, 0);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#bdbdbd")), spannableString.length() - 5, spannableString.length(), 0);
            spannableString.setSpan(new RelativeSizeSpan(0.8f), spannableString.length() - 5, spannableString.length(), 0);
            // The two size spans cover disjoint ranges, so the 1.4x and 0.8x scales never combine
            // on the same characters.
            spannableString.setSpan(new RelativeSizeSpan(1.4f), 0, spannableString.length() - 5, 0);
        } else {
            spannableString = new SpannableString(NumberUtils.formatDigits(ViewUtils.formatAmount(String.valueOf(transaction.getIncreasedAmount()))) + " ریال");
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length() - 5, 0);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), 0, spannableString.length() - 5, 0);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#bdbdbd")), spannableString.length() - 5, spannableString.length(), 0);
            spannableString.setSpan(new RelativeSizeSpan(0.8f), spannableString.length() - 5, spannableString.length(), 0);
            spannableString.setSpan(new RelativeSizeSpan(1.4f), 0, spannableString.length() - 5, 0);

        }
        return spannableString;
    }
    //endregion

    //region [getBalanceText]
    public SpannableString getBalanceText() {
        // Uses the same split at length − 5 as the other amount getters, but scales the number by
        // 1.2x instead of 1.4x.
        SpannableString spannableString = new SpannableString(NumberUtils.formatDigits(ViewUtils.formatAmount(String.valueOf(transaction.getBalance()))) + " ریال");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length() - 5, 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), 0, spannableString.length() - 5, 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#bdbdbd")), spannableString.length() - 5, spannableString.length(), 0);
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString.length() - 5, 0);
        spannableString.setSpan(new RelativeSizeSpan(0.8f), spannableString.length() - 5, spannableString.length(), 0);
        return spannableString;
    }
    //endregion

    //region [getDecreasedAmountText]
    public SpannableString getDecreasedAmountText() {
        // Shows the decreased amount whatever its value, including zero. The number is red
        // (#d50000) so that it contrasts with the green used for increases.
        SpannableString spannableString = new SpannableString(NumberUtils.formatDigits(ViewUtils.formatAmount(String.valueOf(transaction.getDecreasedAmount()))) + " ریال");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length() - 5, 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#d50000")), 0, spannableString.length() - 5, 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#bdbdbd")), spannableString.length() - 5, spannableString.length(), 0);
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString.length() - 5, 0);
        spannableString.setSpan(new RelativeSizeSpan(0.8f), spannableString.length() - 5, spannableString.length(), 0);
        return spannableString;
    }
    //endregion

    public SpannableString getIncreasedAmountText() {
        // Mirrors getDecreasedAmountText with a green number (#8bc34a). It is always built, even
        // when the increase is zero.
        SpannableString spannableString = new SpannableString(NumberUtils.formatDigits(ViewUtils.formatAmount(String.valueOf(transaction.getIncreasedAmount()))) + " ریال");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length() - 5, 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#8bc34a")), 0, spannableString.length() - 5, 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#bdbdbd")), spannableString.length() - 5, spannableString.length(), 0);
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString.length() - 5, 0);
        spannableString.setSpan(new RelativeSizeSpan(0.8f), spannableString.length() - 5, spannableString.length(), 0);
        return spannableString;
    }

    //region [getDateRangeText]
    public String getDateRangeText(){
        // Produces "<date> - <time>", and both halves come from the same getCreationTime() value.
        // Locale.ENGLISH fixes the format call's own locale, and any digit conversion is left to
        // NumberUtils.formatDigits on each part.
        return String.format(Locale.ENGLISH, "%s - %s", NumberUtils.formatDigits(DateUtils.formatDate(transaction.getCreationTime())), NumberUtils.formatDigits(DateUtils.formatTime(transaction.getCreationTime())));
    }
    //endregion
}
