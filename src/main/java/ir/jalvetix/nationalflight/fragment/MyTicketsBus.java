/*
 * Lists the user's purchased tickets of ticket type "4", ten per server page, with infinite
 * scrolling. onCreateView resets the paging state and requests page 1 through ListTicketService,
 * handing this fragment along. afterListTicketService takes each response. The first non-empty
 * response builds the RecyclerView and adapter, and later responses append to the same list. When
 * the user scrolls near the end, the adapter's scroll listener calls onLoadMore. That adds a null
 * placeholder, which renders as a spinner row, and requests the next page. The next response
 * removes the placeholder before adding rows. The fragment and the inner adapter share
 * ticketsDatas and the page counters directly.
 */
package ir.jalvetix.nationalflight.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.model.ResponseTickets;
import ir.jalvetix.nationalflight.model.Ticket;
import ir.jalvetix.nationalflight.model.TicketsData;
import ir.jalvetix.nationalflight.service.ListTicketService;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.OnLoadMoreListener;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;

public class MyTicketsBus extends Fragment {
    private View view;
    /**
     * Backing list for the adapter. A null entry is the spinner placeholder row, and every other
     * entry is a ticket.
     */
    private ArrayList<TicketsData> ticketsDatas;
    private ArrayList<Ticket> tickets;
    private UserAdapter mUserAdapter;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private LoadingViewHolder loadingViewHolder;
    /**
     * One-based index of the page most recently requested.
     */
    private int CurrentPageNumber = 1;
    /**
     * Total page count, derived from the server's total in afterListTicketService.
     */
    private int PageNumber;
    /**
     * True until the first non-empty response has built the adapter.
     */
    private Boolean IsFirstTime = true;
    private DataBaseHelper db;
    private LinearLayout NoTicketLayout;

    private int TotoalCount;
    NumberUtil numberUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_buyed_tickets, container, false);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_list);
        NoTicketLayout = (LinearLayout) view.findViewById(R.id.NoTicket);
        numberUtil= new NumberUtil(getContext());
        db = DataBaseHelper.getInstance(getContext());
        ticketsDatas = new ArrayList<>();
        // Reset on every view creation, because the fragment object and its fields can outlive its
        // view, for example when it returns from the back stack.
        CurrentPageNumber = 1;
        IsFirstTime = true;
        getTicketsList();
        return view;
    }


    /**
     * Every request sends the user's private key, the current page and the type filter.
     * Incrementing CurrentPageNumber before the call is what moves to the next page.
     */
    public void getTicketsList() {
        RequestParams params = new RequestParams();
        params.put("PrivateKey", db.getUser().getPrivateKey());
        params.put("page", String.valueOf(CurrentPageNumber));
        params.put("tickettypes", new String[]{"4"});
        ListTicketService listTicketService = new ListTicketService();
        listTicketService.getTicketList(this, getActivity(), getContext(), params, AppConstants.getHostUrl()+ "api/ListMyTickets");
    }

    /**
     * Runs once, after data first arrives. setLayoutManager must come before new UserAdapter(),
     * because the adapter constructor reads the layout manager for its scroll listener. With the
     * order reversed, that reference would be null.
     */
    private void bindViews() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.bought_tickets_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mUserAdapter = new UserAdapter();
        mRecyclerView.setAdapter(mUserAdapter);
        mRecyclerView.setHasFixedSize(true);

        mUserAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Example: with 3 pages, on page 1 a placeholder is added and page 2 is requested.
                // On page 3, when CurrentPageNumber equals PageNumber, nothing is added or
                // requested.
                if (CurrentPageNumber != PageNumber) {
                    ticketsDatas.add(null);
                    mUserAdapter.notifyItemInserted(ticketsDatas.size() - 1);
                }
                if (CurrentPageNumber < PageNumber) {
                    CurrentPageNumber++;
                    getTicketsList();
                } else if (CurrentPageNumber > PageNumber) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                // post moves the list change back onto the main thread, where
                                // adapter updates must happen.
                                mRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ticketsDatas.remove(ticketsDatas.size() - 1);
                                        mUserAdapter.notifyItemRemoved(ticketsDatas.size());
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Handles one page of results, or null.
     */
    public void afterListTicketService(ResponseTickets Tickets) {
        mProgressBar.setVisibility(View.GONE);

        // For requests made from this class, a non-empty list here ends with the placeholder added
        // by onLoadMore, so that placeholder is removed. For page 1 the list is empty and this
        // step is skipped.
        if (ticketsDatas.size() != 0) {
            ticketsDatas.remove(ticketsDatas.size() - 1);
            mUserAdapter.notifyItemRemoved(ticketsDatas.size());
        }
        if (Tickets == null) {
            // The empty-state layout appears only when nothing has been shown yet. A failed later
            // page leaves the existing rows in place.
            if (ticketsDatas.size()==0) {
                NoTicketLayout.setVisibility(View.VISIBLE);
            }
        } else {
                 // Ten tickets per page, rounded up. A total of 23 gives ceil(2.3) = 3 pages, and
                 // a total of 0 gives 0 pages. getTotalCount's text must parse as an integer.
                 PageNumber = (int) Math.ceil(Integer.valueOf(Tickets.getTotalCount()) / 10.0);
                if (Integer.valueOf(Tickets.getTotalCount())==0){
                    NoTicketLayout.setVisibility(View.VISIBLE);
                }else{
                    // bindViews runs after addAll, so the new adapter already sees the first page.
                    ticketsDatas.addAll(Tickets.getData());
                    if (IsFirstTime){
                        bindViews();
                        IsFirstTime = false;
                    }
                    mUserAdapter.notifyDataSetChanged();
                    // Clears the scroll guard so the next scroll near the end can trigger another
                    // load.
                    mUserAdapter.setLoaded();
                }
        }
    }

    /**
     * Reads the fragment's ticketsDatas directly and draws a ticket card for each entry, or a
     * spinner row for each null entry.
     */
    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private OnLoadMoreListener mOnLoadMoreListener;

        /**
         * Set when a load is triggered and cleared only by setLoaded. This stops repeated
         * onScrolled calls from firing onLoadMore again.
         */
        private boolean isLoading;
        /**
         * Number of rows from the end at which loading starts.
         */
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;

        public UserAdapter() {

            final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView
                    .getLayoutManager();

            mRecyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = layoutManager.getItemCount();
                            lastVisibleItem = layoutManager
                                    .findLastVisibleItemPosition();
                            // Example: with 20 items and the last visible position at 15, 20 <= 15
                            // + 5, so a load fires.
                            if (!isLoading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                                if (mOnLoadMoreListener != null) {
                                    mOnLoadMoreListener.onLoadMore();
                                }
                                // Set even when no request follows, as on the last page, so the
                                // listener then stays idle until setLoaded is called.
                                isLoading = true;
                            }

                        }
                    });

        }

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries are the loading placeholder.
            return ticketsDatas.get(position) == null ? VIEW_TYPE_LOADING
                    : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == VIEW_TYPE_ITEM) {
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.buyed_ticket_item, parent, false);
                viewHolder = new UserViewHolder(itemView);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(itemView);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof UserViewHolder) {

                UserViewHolder userViewHolder = (UserViewHolder) holder;
                userViewHolder.mFrom.setText(ticketsDatas.get(position).getFrom());
                userViewHolder.mTo.setText(ticketsDatas.get(position).getTo());
                userViewHolder.mAirlineName.setText(ticketsDatas.get(position).getAirlineNameFa());
                userViewHolder.mFlightNumber.setText(ticketsDatas.get(position).getBrId());
                userViewHolder.mReferenceCode.setText(ticketsDatas.get(position).getTicketNumber());
                // The leave date must hold at least three "/"-separated parts. Part 2 is shown
                // with its digits converted by numberUtil, followed by the month name that UiUtils
                // gives for part 1.
                userViewHolder.mLeaveDate.setText(numberUtil.toPersianNumber(ticketsDatas.get(position).getLeaveDate().split("/")[2]) + "  " + UiUtils.getPersianMonth(ticketsDatas.get(position).getLeaveDate().split("/")[1], getContext()));
                userViewHolder.mArrivalDate.setText("");
                userViewHolder.mArrivalDate.setText("");
                // The passenger count is converted by numberUtil and followed by a fixed label.
                userViewHolder.mPassengersCount.setText(numberUtil.toPersianNumber(String.valueOf(ticketsDatas.get(position).getPassengerCount())) + " \u0645\u0633\u0627\u0641\u0631");
                try {
                    // The logo is looked up by name through UiUtils. Any exception falls back to a
                    // default drawable.
                    userViewHolder.airlineLogo.setImageDrawable(UiUtils.getDrawable(getContext(), UiUtils.getBusLogo(ticketsDatas.get(position).getAirlineNameFa())));
                } catch (Exception e) {
                    userViewHolder.airlineLogo.setImageDrawable(getResources().getDrawable(R.drawable.airplane_flight_tickets));
                }
                // A time containing "+" must have at least six characters. It is shown as its
                // first four characters, a colon, then characters 4 and 5, so "abcdef+…" becomes
                // "abcd:ef". Other values are shown whole after digit conversion.
                if (ticketsDatas.get(position).getLeaveTime() != "") {
                    String LeaveTime = ticketsDatas.get(position).getLeaveTime();
                    String HourLeaveTime;
                    if (LeaveTime.contains("+")) {
                        HourLeaveTime = numberUtil.toPersianNumber(LeaveTime.substring(0, 4)) + ":" + numberUtil.toPersianNumber(LeaveTime.substring(4, 6));
                    } else {
                        HourLeaveTime = numberUtil.toPersianNumber(LeaveTime.toString());
                    }
                    userViewHolder.mleaveTime.setText(HourLeaveTime);
                } else {
                    userViewHolder.mleaveTime.setText("");
                }
                try {
                    // With a "+", only the part before it is used, so "14:30+1" becomes "14:30".
                    // If the minute part is blank, the view keeps its current text.
                    if (ticketsDatas.get(position).getArrivalTime().trim() != "") {
                        String[] HourCutArrivalTime;
                        if (ticketsDatas.get(position).getArrivalTime().contains("+")) {
                            String[] s = ticketsDatas.get(position).getArrivalTime().split("\\+");
                            String s1 = s[1] + "+";
                            HourCutArrivalTime = s[0].split("\\:");
                        } else {
                            HourCutArrivalTime = ticketsDatas.get(position).getArrivalTime().split("\\:");
                        }
                        if (HourCutArrivalTime[1].trim().length() != 0) {
                            userViewHolder.marrivalTime.setText(numberUtil.toPersianNumber(HourCutArrivalTime[0].trim() + ":" + HourCutArrivalTime[1].trim()));
                        }
                    } else {
                        userViewHolder.marrivalTime.setText("");
                    }
                } catch (Exception e) {
                    // Any exception, such as a time with no ":" that leaves index 1 missing, shows
                    // a single space.
                    userViewHolder.marrivalTime.setText(" ");
                }

                // Open the ticket in a web view fragment
                userViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity) getContext()).TicketUrlSet(String.valueOf(Uri.parse(AppConstants.getHostUrl() + "TktResultView.aspx?id=" + ticketsDatas.get(position).getEncryptedRequestId() + "&brid=" + ticketsDatas.get(position).getEncryptedBrId())));
                        Fragment FragmentName;
                        Bundle bundle = new Bundle();
                        bundle.putString("from",ticketsDatas.get(position).getFrom());
                        bundle.putString("to",ticketsDatas.get(position).getTo());
                        bundle.putString("leave_time",ticketsDatas.get(position).getLeaveTime());
                        bundle.putString("flight_date",ticketsDatas.get(position).getLeaveDate());
                        bundle.putString("airline",ticketsDatas.get(position).getAirlineNameFa());
                        bundle.putString("ticket_number",ticketsDatas.get(position).getTicketNumber());
                        FragmentName = new WebViewFragment();
                        FragmentName.setArguments(bundle);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
                        // Replacing the Webview_Ticket container and adding the transaction to the
                        // back stack means pressing back returns to this list.
                        transaction.replace(R.id.Webview_Ticket, FragmentName, FragmentName.toString());
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });

                // The refund flag is compared case-insensitively with "true". The label joins a
                // fixed text, the refund count, a second fixed text and the passenger count. Both
                // branches set a white background, because recycled cards may have been bound in
                // either state.
                if (ticketsDatas.get(position).getIsRefund().toLowerCase().equals("true")) {
                    userViewHolder.cardView.setBackgroundColor(Color.parseColor("#ffffff"));
                    userViewHolder.mRefundIcon.setVisibility(View.VISIBLE);
                    userViewHolder.mRefundIcon.setImageResource(R.drawable.refund_icon);
                    userViewHolder.tvRefund.setText(numberUtil.toPersianNumber(String.format("%s %s %s %s", "\u0627\u0633\u062a\u0631\u062f\u0627\u062f", ticketsDatas.get(position).getRefundCount(), "\u0628\u0644\u06cc\u0637 \u0627\u0632", ticketsDatas.get(position).getPassengerCount())));
                    userViewHolder.tvRefund.setVisibility(View.VISIBLE);
                } else {
                    userViewHolder.cardView.setClickable(true);
                    userViewHolder.cardView.setBackgroundColor(Color.parseColor("#ffffff"));
                    userViewHolder.mRefundIcon.setVisibility(View.GONE);
                    userViewHolder.tvRefund.setVisibility(View.GONE);
                }
                // Compares the ticket's email with the logged-in user's address to choose between
                // two fixed labels.
                if (ticketsDatas.get(position).getEmail().equals(db.getUser().getMailAddress())) {
                    userViewHolder.mSendOthers.setText("\u062e\u0648\u062f\u0645");
                } else {
                    userViewHolder.mSendOthers.setText("\u062f\u06cc\u06af\u0631\u0627\u0646");
                }

            } else if (holder instanceof LoadingViewHolder) {
                // Keeps the most recently bound spinner row.
                loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return ticketsDatas == null ? 0 : ticketsDatas.size();
        }

        /**
         * Called by afterListTicketService after each appended page.
         */
        public void setLoaded() {
            isLoading = false;
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Looks up every child view once per inflated card.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView mFrom;
        public TextView mTo;
        public TextView mAirlineName;
        public TextView mLeaveDate;
        public TextView mArrivalDate;
        public TextView mSendOthers;
        public TextView mFlightNumber;
        public TextView mReferenceCode;
        public TextView mPassengersCount;
        public ImageView airlineLogo;
        public ImageView mRefundIcon;
        public TextView marrivalTime;
        public TextView mleaveTime;
        public RelativeLayout cardView;
        public TextView tvRefund;
        private TextView mTransportNumber;

        public UserViewHolder(View v) {
            super(v);
            airlineLogo = (ImageView) itemView.findViewById(R.id.airline_logo);
            mRefundIcon = (ImageView) itemView.findViewById(R.id.refund_icon);
            tvRefund = (TextView) itemView.findViewById(R.id.tv_refund);
            mleaveTime = (TextView) itemView.findViewById(R.id.leave_time);
            marrivalTime = (TextView) itemView.findViewById(R.id.arrival_time);
            mFrom = (TextView) itemView.findViewById(R.id.from);
            mTo = (TextView) itemView.findViewById(R.id.to);
            mAirlineName = (TextView) itemView.findViewById(R.id.airline_name);
            mLeaveDate = (TextView) itemView.findViewById(R.id.leave_date);
            mArrivalDate = (TextView) itemView.findViewById(R.id.arrival_date);
            cardView = (RelativeLayout) itemView.findViewById(R.id.card_view);
            mFlightNumber = (TextView) itemView.findViewById(R.id.ticket_number);
            mReferenceCode = (TextView) itemView.findViewById(R.id.reference_code);
            mPassengersCount = (TextView) itemView.findViewById(R.id.passengers_count);
            mSendOthers = (TextView) itemView.findViewById(R.id.send_others);
            mTransportNumber = (TextView) itemView.findViewById(R.id.transport_number);
            // This label is the same on every card, so it is set once here rather than on each
            // bind.
            mTransportNumber.setText("\u0634\u0645\u0627\u0631\u0647 \u062f\u0631\u062e\u0648\u0627\u0633\u062a : ");
        }
    }
}
