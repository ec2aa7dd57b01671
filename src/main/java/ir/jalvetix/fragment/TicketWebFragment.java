package ir.jalvetix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.activity.AfterBankActivity;
import ir.jalvetix.activity.AfterCreditActivity;
import ir.jalvetix.activity.MainActivity;

/**
 * A server page (a ticket, the rules, about us) in a web view: the page the host screen holds
 * (MainActivity's page URL, or the after-payment screen's ticket URL). A ticket's route and number
 * from the arguments head it.
 */
public class TicketWebFragment extends Fragment {

    private String pageUrl() {
        if (getActivity() instanceof MainActivity)
            return ((MainActivity) getActivity()).getPageUrl();
        if (getActivity() instanceof AfterBankActivity)
            return ((AfterBankActivity) getActivity()).getTicketUrl();
        return ((AfterCreditActivity) getActivity()).getTicketUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_web, container, false);
        TextView title = (TextView) view.findViewById(R.id.ticket_title);
        Bundle args = getArguments();
        if (args != null)
            title.setText(args.getString("from") + " - " + args.getString("to") + "  " + args.getString("ticket_number"));
        else
            title.setVisibility(View.GONE);
        WebView webView = (WebView) view.findViewById(R.id.ticket_web);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl());
        return view;
    }
}
