/*
 * Lists the signed-in user's tickets in a shared list layout. onCreateView binds the list, spinner
 * and message views and calls reload, which asks AccountService for the tickets. The service
 * answers through onTicketsLoaded, which fills the list and wires each tap to open that ticket's
 * web page inside MainActivity.
 */
package ir.jalvetix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.activity.MainActivity;
import ir.jalvetix.adapter.TicketAdapter;
import ir.jalvetix.model.Ticket;
import ir.jalvetix.service.AccountService;
import ir.jalvetix.utils.ApiConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's tickets; a tap opens the ticket's page, and coming back reloads the list.
 */
public class AccountFragment extends Fragment {

    private ListView list;
    private View progress;
    private TextView message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ((TextView) view.findViewById(R.id.list_title)).setText(R.string.tickets);
        list = (ListView) view.findViewById(R.id.list);
        progress = view.findViewById(R.id.list_progress);
        message = (TextView) view.findViewById(R.id.list_message);
        reload();
        return view;
    }

    /**
     * Public so the host can refresh the list. Before the view exists, list is null, so only the
     * request is sent and the spinner is left alone.
     */
    public void reload() {
        if (list != null) {
            progress.setVisibility(View.VISIBLE);
            message.setVisibility(View.GONE);
        }
        new AccountService().getTickets(this, getContext());
    }

    public void onTicketsLoaded(final List<Ticket> tickets) {
        // The reply can arrive after the view is destroyed, and then there is nothing to fill.
        if (getView() == null)
            return;
        progress.setVisibility(View.GONE);
        // A null reply means the call failed and shows the service error, while an empty list
        // shows the no-tickets text. The adapter is still set in both cases, so an older list is
        // replaced.
        if (tickets == null || tickets.isEmpty()) {
            message.setText(tickets == null ? R.string.error_message_service : R.string.no_tickets);
            message.setVisibility(View.VISIBLE);
        }
        list.setAdapter(new TicketAdapter(getContext(), tickets == null ? new ArrayList<Ticket>() : tickets));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MainActivity activity = (MainActivity) getActivity();
                // Runs only for a real row, so tickets is non-null here. The page URL is the API
                // base plus the ticket's relative address, and TicketWebFragment then reads it
                // back from MainActivity.
                activity.setPageUrl(ApiConfig.getBaseUrl() + tickets.get(position).getTicketAddress());
                // Marks in MainActivity that this page was opened from the account list; this
                // happens before the fragment is shown.
                activity.setBackToAccount(true);
                activity.showFragment(new TicketWebFragment(), R.id.FirstFragment);
            }
        });
    }
}
