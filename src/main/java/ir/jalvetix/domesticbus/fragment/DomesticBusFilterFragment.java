/*
 * Builds one CheckBox per company name in SearchSession, checking each box whose id is already in
 * the company filter. On either button it writes the checks back to SearchSession, pops itself and
 * then tells the listener. Names, ids and checks in SearchSession are matched by index, so the
 * three lists must keep the same length and order while the fragment is open.
 */
package ir.jalvetix.domesticbus.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.listener.RecyclerItemClickListener;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.ViewUtils;

/**
 * The bus list's filter: the bus companies of the results; apply keeps the checked ones, clear
 * drops every filter. The list is told either way and the filter closes.
 */
@SuppressLint("ValidFragment")
public class DomesticBusFilterFragment extends Fragment implements View.OnClickListener {

    /**
     * This is null when the system recreates the fragment through the no-argument constructor,
     * which is why its use is guarded.
     */
    private RecyclerItemClickListener listener;
    private LinearLayout companyList;

    public DomesticBusFilterFragment() {
    }

    public DomesticBusFilterFragment(RecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_domestic_bus_filter, container, false);
        companyList = (LinearLayout) view.findViewById(R.id.company_list);
        for (int i = 0; i < SearchSession.getCompanyNames().size(); i++) {
            CheckBox box = new CheckBox(getContext());
            box.setText(SearchSession.getCompanyNames().get(i));
            // The i-th name is paired with the i-th id.
            box.setChecked(SearchSession.getCompanyFilter().contains(SearchSession.getCompanyIds().get(i)));
            companyList.addView(box);
        }
        view.findViewById(R.id.apply_filter).setOnClickListener(this);
        view.findViewById(R.id.clear_filter).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the clear button, the apply button included, counts as apply.
        boolean cancel = v.getId() == R.id.clear_filter;
        // This runs for both buttons, before any checked id is added.
        ViewUtils.resetFilters();
        if (!cancel) {
            // Child index i is the i-th company, because the boxes were added in that order and
            // nothing else is added to companyList.
            for (int i = 0; i < companyList.getChildCount(); i++) {
                boolean checked = ((CheckBox) companyList.getChildAt(i)).isChecked();
                SearchSession.getCompanyChecks().set(i, checked);
                if (checked)
                    SearchSession.getCompanyFilter().add(SearchSession.getCompanyIds().get(i));
            }
        }
        // The fragment is removed first, synchronously, and the listener is told afterwards:
        // cancel is true for clear and false for apply.
        getFragmentManager().popBackStackImmediate();
        if (listener != null)
            listener.onFilterChanged(cancel);
    }
}
