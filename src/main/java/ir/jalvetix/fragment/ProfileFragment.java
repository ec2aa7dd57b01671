/*
 * Profile screen with two tabs over two panels. onCreateView adds the tabs and asks AccountService
 * for the profile; its listener shows the details panel for tab 0 and the credit panel for tab 1.
 * onProfileLoaded fills in the email, phone, credit and score, or shows an error. selectTab lets
 * the host switch tabs, and the listener then does the panel switch.
 */
package ir.jalvetix.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.model.Profile;
import ir.jalvetix.service.AccountService;
import ir.jalvetix.utils.CurrencyFormatter;
import ir.jalvetix.utils.NetworkUtils;

/** The signed-in user's profile from the server, in two tabs: contact details, and credit and score. */
public class ProfileFragment extends Fragment {

    private TabLayout tabs;
    private View details, credit, progress;
    private TextView message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_profile, container, false);
        details = view.findViewById(R.id.profile_details);
        credit = view.findViewById(R.id.profile_credit);
        progress = view.findViewById(R.id.profile_progress);
        message = (TextView) view.findViewById(R.id.profile_message);
        tabs = (TabLayout) view.findViewById(R.id.profile_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.profile_details));
        tabs.addTab(tabs.newTab().setText(R.string.profile_credit));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                details.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                credit.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        new AccountService().getProfile(this, getContext());
        return view;
    }

    public void selectTab(int position) {
        // Only positions 0 and 1 have tabs.
        tabs.getTabAt(position).select();
    }

    public void onProfileLoaded(Profile profile) {
        View view = getView();
        if (view == null)
            return;
        progress.setVisibility(View.GONE);
        // A reply that arrives but is not successful shows the server's own error text, while no
        // reply shows the generic service error.
        if (profile == null || !profile.getSuccessful()) {
            message.setText(profile == null ? getString(R.string.error_message_service) : profile.getErrorMessage());
            message.setVisibility(View.VISIBLE);
            return;
        }
        // Credit and score are cast to long before formatting, so any fraction is dropped. The
        // credit also passes through NetworkUtils.formatPrice and gets a fixed suffix, and the
        // phone, credit and score texts go through CurrencyFormatter.
        CurrencyFormatter formatter = new CurrencyFormatter(getContext());
        ((TextView) view.findViewById(R.id.profile_email)).setText(profile.getMailAddress());
        ((TextView) view.findViewById(R.id.profile_phone)).setText(formatter.format(profile.getCellPhone()));
        ((TextView) view.findViewById(R.id.profile_credit_amount)).setText(
                formatter.format(NetworkUtils.formatPrice(String.valueOf((long) profile.getCredit()))) + " \u0631\u06cc\u0627\u0644");
        ((TextView) view.findViewById(R.id.profile_score)).setText(formatter.format(String.valueOf((long) profile.getScore())));
        // The listener fires only on a change of tab, so the panels are set here from the current
        // tab. Any position but 1, including -1 when no tab is selected, shows the details panel.
        details.setVisibility(tabs.getSelectedTabPosition() == 1 ? View.GONE : View.VISIBLE);
        credit.setVisibility(tabs.getSelectedTabPosition() == 1 ? View.VISIBLE : View.GONE);
    }
}
