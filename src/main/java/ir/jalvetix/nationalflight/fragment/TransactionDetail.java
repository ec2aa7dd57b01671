/*
 * Shows one transaction in full. onCreateView reads the entry at the "position" argument from the
 * static TransactionFragment.TransactionData list; list rows open this screen with that argument.
 * The remaining balance, debit, credit and a headline amount are each formatted with UiUtils,
 * converted with NumberUtil and styled as a SpannableString, with the amount and its trailing
 * suffix coloured and sized apart. The back touch target pops the fragment back stack, which
 * returns to the list.
 */
package ir.jalvetix.nationalflight.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

/**
 * Holds no transaction data of its own. Every value is looked up in the shared list, so that list
 * must still hold an entry at the given position when the view is created, or get() throws
 * IndexOutOfBoundsException.
 */
public class TransactionDetail extends Fragment {

    private TextView mDateTime;
    private TextView mTransactionKind;
    private TextView mTransactionDetail;
    private TextView mRemainedCredit;
    private TextView mDebit;
    private TextView mCredit;
    private TextView mTransactionAmount;

    /**
     * Headline amount text, rebuilt on each onCreateView from the debit or the credit, whichever
     * applies.
     */
    private SpannableString TransActionAmount;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.fragment_tranaction_detail, container, false);

        mDateTime = mView.findViewById(R.id.date_time);
        mTransactionKind = mView.findViewById(R.id.transaction_kind);

        mRemainedCredit = mView.findViewById(R.id.remained_credit);
        mTransactionDetail = mView.findViewById(R.id.transaction_description);
        mDebit = mView.findViewById(R.id.debit);
        mCredit = mView.findViewById(R.id.credit);
        mTransactionAmount = mView.findViewById(R.id.transaction_amount);

        // One converter serves every string below; each amount is formatted first and then
        // converted, so the span offsets are counted on the converted text.
        NumberUtil adapt = new NumberUtil(getContext());

        // the last 5 characters are the currency suffix, styled separately from the amount
        SpannableString spannableString = new SpannableString(adapt.toPersianNumber(UiUtils.formatPrice(String.valueOf(TransactionFragment.TransactionData.get(getArguments().getInt("position")).getRemained()))) + " \u0631\u06cc\u0627\u0644");
        // An amount string of 7 characters plus the space and four suffix characters gives length
        // 12, so the amount gets bold, #008498 and 1.2x over 0..7, and the suffix gets grey and
        // 0.8x over 7..12.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length() - 5, 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), 0, spannableString.length() - 5, 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#bdbdbd")), spannableString.length() - 5, spannableString.length(), 0);
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString.length() - 5, 0);
        spannableString.setSpan(new RelativeSizeSpan(0.8f), spannableString.length() - 5, spannableString.length(), 0);


        // The debit row uses the same split with #d50000 for the amount, and re-reads the position
        // from the arguments for its lookup.
        SpannableString spannableStringDebit = new SpannableString(adapt.toPersianNumber(UiUtils.formatPrice(String.valueOf(TransactionFragment.TransactionData.get(getArguments().getInt("position")).getDebitPrice()))) + " \u0631\u06cc\u0627\u0644");
        spannableStringDebit.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringDebit.length() - 5, 0);
        spannableStringDebit.setSpan(new ForegroundColorSpan(Color.parseColor("#d50000")), 0, spannableStringDebit.length() - 5, 0);
        spannableStringDebit.setSpan(new ForegroundColorSpan(Color.parseColor("#bdbdbd")), spannableStringDebit.length() - 5, spannableStringDebit.length(), 0);
        spannableStringDebit.setSpan(new RelativeSizeSpan(1.2f), 0, spannableStringDebit.length() - 5, 0);
        spannableStringDebit.setSpan(new RelativeSizeSpan(0.8f), spannableStringDebit.length() - 5, spannableStringDebit.length(), 0);

        // The credit row uses the same split with #8bc34a for the amount.
        SpannableString spannableStringCredit = new SpannableString(adapt.toPersianNumber(UiUtils.formatPrice(String.valueOf(TransactionFragment.TransactionData.get(getArguments().getInt("position")).getCreditPrice()))) + " \u0631\u06cc\u0627\u0644");
        spannableStringCredit.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringCredit.length() - 5, 0);
        spannableStringCredit.setSpan(new ForegroundColorSpan(Color.parseColor("#8bc34a")), 0, spannableStringCredit.length() - 5, 0);
        spannableStringCredit.setSpan(new ForegroundColorSpan(Color.parseColor("#bdbdbd")), spannableStringCredit.length() - 5, spannableStringCredit.length(), 0);
        spannableStringCredit.setSpan(new RelativeSizeSpan(1.2f), 0, spannableStringCredit.length() - 5, 0);
        spannableStringCredit.setSpan(new RelativeSizeSpan(0.8f), spannableStringCredit.length() - 5, spannableStringCredit.length(), 0);

        // A debit counts only when its decimal string is not "0". A debit of 0
        // gives "0", so the credit is shown instead. Both branches size the amount at
        // 1.4x, larger than the rows above.
        if (!String.valueOf(TransactionFragment.TransactionData.get(getArguments().getInt("position")).getDebitPrice()).equals("0")) {
            // Debit branch. Both branches colour the headline #008498 rather than the red or green
            // of the rows, and size it at 1.4x.
            TransActionAmount = new SpannableString(adapt.toPersianNumber(UiUtils.formatPrice(String.valueOf(TransactionFragment.TransactionData.get(getArguments().getInt("position")).getDebitPrice()))) + " \u0631\u06cc\u0627\u0644");
            TransActionAmount.setSpan(new StyleSpan(Typeface.BOLD), 0, TransActionAmount.length() - 5, 0);
            TransActionAmount.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), 0, TransActionAmount.length() - 5, 0);
            TransActionAmount.setSpan(new ForegroundColorSpan(Color.parseColor("#bdbdbd")), TransActionAmount.length() - 5, TransActionAmount.length(), 0);
            TransActionAmount.setSpan(new RelativeSizeSpan(0.8f), TransActionAmount.length() - 5, TransActionAmount.length(), 0);
            TransActionAmount.setSpan(new RelativeSizeSpan(1.4f), 0, TransActionAmount.length() - 5, 0);
        } else {
            // Credit branch, taken when the debit string is exactly "0", so a transaction whose
            // debit and credit are both 0 shows a credit of 0.
            TransActionAmount = new SpannableString(adapt.toPersianNumber(UiUtils.formatPrice(String.valueOf(TransactionFragment.TransactionData.get(getArguments().getInt("position")).getCreditPrice()))) + " \u0631\u06cc\u0627\u0644");
            TransActionAmount.setSpan(new StyleSpan(Typeface.BOLD), 0, TransActionAmount.length() - 5, 0);
            TransActionAmount.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), 0, TransActionAmount.length() - 5, 0);
            TransActionAmount.setSpan(new ForegroundColorSpan(Color.parseColor("#bdbdbd")), TransActionAmount.length() - 5, TransActionAmount.length(), 0);
            TransActionAmount.setSpan(new RelativeSizeSpan(0.8f), TransActionAmount.length() - 5, TransActionAmount.length(), 0);
            TransActionAmount.setSpan(new RelativeSizeSpan(1.4f), 0, TransActionAmount.length() - 5, 0);
        }

        // time part first, then the short date part
        mDateTime.setText(adapt.toPersianNumber(TransactionFragment.TransactionData.get(getArguments().getInt("position")).getPersianCreateDate()).substring(11, TransactionFragment.TransactionData.get(getArguments().getInt("position")).getPersianCreateDate().length()) + "     " + adapt.toPersianNumber(TransactionFragment.TransactionData.get(getArguments().getInt("position")).getPersianCreateDate()).substring(2, 10));
        // The kind and description are shown as stored, with no digit conversion.
        mTransactionKind.setText(TransactionFragment.TransactionData.get(getArguments().getInt("position")).getChargeTypePersianName());
        mTransactionDetail.setText(TransactionFragment.TransactionData.get(getArguments().getInt("position")).getStoredDescription());
        // setText keeps the spans, so the styling built above appears as set.
        mRemainedCredit.setText(spannableString);
        mDebit.setText(spannableStringDebit);
        mCredit.setText(spannableStringCredit);
        mTransactionAmount.setText(TransActionAmount);

        mView.findViewById(R.id.touch_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops synchronously, undoing the replace transaction the list pushed when it
                // opened this screen, so the list shows again.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        return mView;
    }
}
