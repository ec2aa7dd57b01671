/*
 * Account transaction list. It asks AccountService for the first page of transactions, and
 * onTransactionsLoaded turns each one into a two-line text row for a plain ArrayAdapter.
 */
package ir.jalvetix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.model.UserSharjData;
import ir.jalvetix.service.AccountService;
import ir.jalvetix.utils.CurrencyFormatter;
import ir.jalvetix.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/** The account's latest transactions: day, description, amount in (+) or out (-) and the balance after. */
public class TransactionFragment extends Fragment {

    private ListView list;
    private View progress;
    private TextView message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ((TextView) view.findViewById(R.id.list_title)).setText(R.string.transaction);
        list = (ListView) view.findViewById(R.id.list);
        progress = view.findViewById(R.id.list_progress);
        message = (TextView) view.findViewById(R.id.list_message);
        // Only page 1 is requested; no later page is loaded here.
        new AccountService().getTransactions(this, getContext(), 1);
        return view;
    }

    public void onTransactionsLoaded(List<UserSharjData> transactions) {
        if (getView() == null)
            return;
        progress.setVisibility(View.GONE);
        // A null reply shows the service error and an empty one the no-transactions text; both
        // return before any adapter is set.
        if (transactions == null || transactions.isEmpty()) {
            message.setText(transactions == null ? R.string.error_message_service : R.string.no_transactions);
            message.setVisibility(View.VISIBLE);
            return;
        }
        CurrencyFormatter formatter = new CurrencyFormatter(getContext());
        List<String> rows = new ArrayList<>();
        for (UserSharjData item : transactions) {
            // The sign decides which amount is shown: a credit row shows its credit price with
            // "+", and a debit row shows its debit price with "-". For example, a debit of 30000
            // leaving 70000 gives a second line of "-", then the formatted 30000, then the
            // formatted 70000 in parentheses.
            long amount = item.isPlus() ? item.getCreditPrice() : item.getDebitPrice();
            // The whole row, date and description included, passes once through CurrencyFormatter.
            rows.add(formatter.format(item.getPersianCreateDate() + "  " + item.getDescription() + "\n"
                    + (item.isPlus() ? "+" : "-") + NetworkUtils.formatPrice(String.valueOf(amount))
                    + "  (" + NetworkUtils.formatPrice(String.valueOf(item.getRemained())) + ")"));
        }
        list.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_text, R.id.item_text, rows));
    }
}
