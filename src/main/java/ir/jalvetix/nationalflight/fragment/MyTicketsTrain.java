/*
 * Loads the signed-in user's tickets of type "3" page by page from the ListMyTickets endpoint and
 * shows them in a scrolling list that fetches more as the user nears the end. onCreateView resets
 * the paging state and sends the first request through ListTicketService. afterListTicketService
 * takes each ResponseTickets, appends its rows to the shared ticketsDatas list and builds the
 * adapter on the first non-empty page. Scrolling near the end appends a null placeholder, shown as
 * a loading row, and requests the next page. Tapping a row hands a ticket URL to MainActivity and
 * opens WebViewFragment with the ticket's details.
 */
package ir.jalvetix.nationalflight.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.OnLoadMoreListener;
import ir.jalvetix.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyTicketsTrain extends Fragment {
    private ArrayList<Ticket> tickets;
    private RecyclerView mRecyclerView;
    private UserAdapter mUserAdapter;
    private View view;
    /**
     * Total page count, set to ceil(totalCount / 10) on every response and compared against
     * CurrentPageNumber to decide whether another page exists.
     */
    private int PageNumber;
    /**
     * Page number sent with the next request; starts at 1 and is raised only by the load-more
     * listener.
     */
    private int CurrentPageNumber = 1;
    /**
     * Backing list for the adapter; a null entry marks the loading row, never a ticket.
     */
    private ArrayList<TicketsData> ticketsDatas;
    private LinearLayout NoTicketLayout;
    private ProgressBar mProgressBar;
    /**
     * Makes bindViews run once, on the first response that carries tickets, so the adapter and
     * scroll listener are not created twice.
     */
    private Boolean IsFirstTime = true;
    private NumberUtil mNumberUtil;
    private LoadingViewHolder loadingViewHolder;
    private DataBaseHelper db;
    private int TotoalCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_buyed_tickets, container, false);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_list);
        NoTicketLayout = (LinearLayout) view.findViewById(R.id.NoTicket);
        mNumberUtil = new NumberUtil(getContext());
        db = DataBaseHelper.getInstance(getContext());

        // State is reset before the request because getTicketsList reads CurrentPageNumber, so a
        // recreated view always restarts from page 1 with an empty list.
        ticketsDatas = new ArrayList<>();
        CurrentPageNumber = 1;
        IsFirstTime = true;
        getTicketsList();
        return view;
    }

    public void getTicketsList() {
        RequestParams params = new RequestParams();
        // Reads the private key from the stored user, so a user record must exist before this
        // fragment is shown.
        params.put("PrivateKey", db.getUser().getPrivateKey());
        params.put("page", String.valueOf(CurrentPageNumber));
        params.put("tickettypes", new String[]{"3"});
        ListTicketService mListTicketService = new ListTicketService();
        // The fragment is handed to the service along with the endpoint URL;
        // afterListTicketService is the method here that handles a ResponseTickets result.
        mListTicketService.getTicketList(MyTicketsTrain.this, getActivity(), getContext(), params, (AppConstants.getHostUrl() + "api/ListMyTickets"));
    }


    /**
     * Creates the list only once data exists, so mUserAdapter stays null until the first non-empty
     * page arrives.
     */
    private void bindViews() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.bought_tickets_rv);
        // Must come before the adapter is built: the UserAdapter constructor reads this layout
        // manager and casts it to LinearLayoutManager, so it would be null otherwise.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mUserAdapter = new UserAdapter();
        mRecyclerView.setAdapter(mUserAdapter);
        mRecyclerView.setHasFixedSize(true);
        mUserAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When pages remain, a null placeholder is appended and becomes a loading row. For
                // example, 25 tickets give 3 pages, so on pages 1 and 2 a placeholder is added and
                // the next page requested.
                if (CurrentPageNumber != PageNumber) {
                    ticketsDatas.add(null);
                    mUserAdapter.notifyItemInserted(ticketsDatas.size() - 1);
                }
                if (CurrentPageNumber < PageNumber) {
                    CurrentPageNumber++;
                    getTicketsList();
                } else if (CurrentPageNumber > PageNumber) {
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ticketsDatas.remove(ticketsDatas.size() - 1);
                                mUserAdapter.notifyItemRemoved(ticketsDatas.size());
                            } catch (Exception e) {
                            }
                        }
                    }, 1000);
                }

            }
        });

    }

    public void afterListTicketService(ResponseTickets data) {
        mProgressBar.setVisibility(View.GONE);
        // Drops the last entry, the placeholder added by onLoadMore; on the first response the
        // list is empty, so nothing is removed and the still-null adapter is not touched.
        if (ticketsDatas.size() != 0) {
            ticketsDatas.remove(ticketsDatas.size() - 1);
            mUserAdapter.notifyItemRemoved(ticketsDatas.size());
        }
        // A null response shows the empty-state layout only when nothing has been loaded; rows
        // already on screen stay.
        if (data == null) {
            if (ticketsDatas.size() == 0) {
                NoTicketLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Assumes ten tickets per page: a total of "23" gives 2.3, rounded up to 3 pages,
            // while "20" gives exactly 2. Integer.valueOf throws NumberFormatException on a
            // non-numeric total.
            PageNumber = (int) Math.ceil(Integer.valueOf(data.getTotalCount()) / 10.0);
            if (Integer.valueOf(data.getTotalCount()) == 0) {
                NoTicketLayout.setVisibility(View.VISIBLE);
            } else {
                ticketsDatas.addAll(data.getData());
                if (IsFirstTime) {
                    bindViews();
                    IsFirstTime = false;
                }
                // The full refresh is followed by setLoaded, which clears isLoading so the scroll
                // listener can fire again for the next page.
                mUserAdapter.notifyDataSetChanged();
                mUserAdapter.setLoaded();
            }
        }

    }


    /**
     * Parses the server date as month/day/year, e.g. "03/21/2017", and converts it with
     * JalaliCalendar; on a parse failure mDate stays null and is passed on as is.
     */
    private String ConvertGregorianToJalaliDate(String date) {

        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        Date mDate = null;
        try {
            mDate = formatter.parse(date);
        } catch (Exception e) {

        }
        JalaliCalendar mJalaliCalendar = new JalaliCalendar();
        return mJalaliCalendar.getJalaliDate(mDate);
    }

    /**
     * Renders ticketsDatas with two row types, tickets and a loading row, and raises the load-more
     * event from its own scroll listener.
     */
    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private boolean isLoading;
        /**
         * Load more fires when the last visible position is within five of the end. With 10 items
         * and position 5 visible, 10 <= 5 + 5 triggers it.
         */
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;

        private OnLoadMoreListener mOnLoadMoreListener;

        /**
         * The constructor registers the scroll listener on mRecyclerView, so it can only be called
         * after that view and its layout manager are set.
         */
        public UserAdapter() {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = layoutManager.getItemCount();
                            lastVisibleItem = layoutManager
                                    .findLastVisibleItemPosition();
                            // isLoading is set right after firing so further scroll events do
                            // nothing until setLoaded clears it.
                            if (!isLoading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (mOnLoadMoreListener != null) {
                                    mOnLoadMoreListener.onLoadMore();
                                }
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
            // A null entry maps to the loading row and any other entry to a ticket row.
            return ticketsDatas.get(position) == null ? VIEW_TYPE_LOADING
                    : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;

            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.buyed_ticket_item, parent, false);
                viewHolder = new UserViewHolder(v);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(v);
            }

            // Only the two view types produced by getItemViewType are handled; any other type
            // leaves the holder null.
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof UserViewHolder) {
                UserViewHolder userViewHolder = (UserViewHolder) holder;
                // Each entry is looked up by position, so this branch relies on the entry at that
                // position being non-null, which getItemViewType guarantees.
                userViewHolder.mFrom.setText(ticketsDatas.get(position).getFrom());
                userViewHolder.mTo.setText(ticketsDatas.get(position).getTo());
                try {
                    // AirlineCode is split on "_" and the part after the first underscore is
                    // parsed as the number for the train name and logo. Any failure clears both
                    // views.
                    userViewHolder.mAirlineName.setText(UiUtils.getTrainName(Integer.parseInt(ticketsDatas.get(position).getAirlineCode().split("_")[1])));
                    userViewHolder.airlineLogo.setImageDrawable(UiUtils.getDrawable(getContext(), UiUtils.getTrainLogo(Integer.parseInt(ticketsDatas.get(position).getAirlineCode().split("_")[1]))));
                } catch (Exception e) {
                    userViewHolder.mAirlineName.setText("");
                    userViewHolder.airlineLogo.setImageDrawable(null);
                }
                userViewHolder.mFlightNumber.setText(ticketsDatas.get(position).getBrId());
                userViewHolder.mReferenceCode.setText(ticketsDatas.get(position).getTicketNumber());
                // The converted date is split on "/", and part 2 is shown in Persian digits
                // followed by the month name that getPersianMonth gives for part 1. The conversion
                // runs twice, once for each part.
                userViewHolder.mLeaveDate.setText(mNumberUtil.toPersianNumber(ConvertGregorianToJalaliDate(ticketsDatas.get(position).getLeaveDate())).split("/")[2] + "  " + UiUtils.getPersianMonth(ConvertGregorianToJalaliDate(ticketsDatas.get(position).getLeaveDate()).split("/")[1], getContext()));
                userViewHolder.mArrivalDate.setText("");
                userViewHolder.mArrivalDate.setText("");
                userViewHolder.mPassengersCount.setText(mNumberUtil.toPersianNumber(String.valueOf(ticketsDatas.get(position).getPassengerCount())) + " مسافر");
                // Set leave time
                if (ticketsDatas.get(position).getLeaveTime() != "") {
                    String leaveTime = ticketsDatas.get(position).getLeaveTime();
                    String t;
                    if (leaveTime.contains("+")) {
                        t = (mNumberUtil.toPersianNumber(leaveTime.substring(0, 4)) + ":" + mNumberUtil.toPersianNumber(leaveTime.substring(4, 6)));
                    } else {
                        t = mNumberUtil.toPersianNumber(leaveTime.toString());
                    }
                    userViewHolder.mleaveTime.setText(t);
                } else
                    userViewHolder.mleaveTime.setText("");
                // Set arrival time
                try {
                    // Only the part before a "+" is used. It is split on ":" and its first two
                    // fields are shown, so "23:10+1" and "23:10" both display as 23:10. A blank
                    // minute field leaves the view unchanged, and any exception, such as a value
                    // with no colon, shows a single space.
                    if (ticketsDatas.get(position).getArrivalTime().trim() != "") {
                        String a[];
                        String s;
                        if (ticketsDatas.get(position).getArrivalTime().contains("+")) {
                            String ss[] = ticketsDatas.get(position).getArrivalTime().split("\\+");
                            s = ss[1] + "+";
                            a = ss[0].split("\\:");
                        } else {
                            a = ticketsDatas.get(position).getArrivalTime().split("\\:");
                            s = "";
                        }
                        if (a[1].trim().length() != 0) {
                            userViewHolder.marrivalTime.setText(mNumberUtil.toPersianNumber(a[0].trim() + ":" + a[1].trim()));
                        }
                    } else {
                        userViewHolder.marrivalTime.setText("");
                    }
                } catch (Exception e) {
                    userViewHolder.marrivalTime.setText(" ");
                }

                // The listener captures the position at bind time and casts the context to
                // MainActivity, so this fragment must be hosted by that activity.
                userViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getContext()).TicketUrlSet(String.valueOf(Uri.parse(AppConstants.getHostUrl() + "TktResultView.aspx?id=" + ticketsDatas.get(position).getEncryptedRequestId() + "&brid=" + ticketsDatas.get(position).getEncryptedBrId())));
                        Bundle b = new Bundle();
                        b.putString("from", ticketsDatas.get(position).getFrom());
                        b.putString("to", ticketsDatas.get(position).getTo());
                        b.putString("leave_time", ticketsDatas.get(position).getLeaveTime());
                        b.putString("flight_date", ticketsDatas.get(position).getLeaveDate());
                        try {
                            // The train name comes from the field after the first underscore of
                            // getAirline; any failure stores an empty string.
                            b.putString("airline", UiUtils.getTrainName(Integer.valueOf(ticketsDatas.get(position).getAirline().split("_")[1])));
                        } catch (Exception e) {
                            b.putString("airline", "");
                        }
                        b.putString("ticket_number", ticketsDatas.get(position).getBrId());

                        Fragment fragment = new WebViewFragment();
                        fragment.setArguments(b);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // The four animations cover enter, exit, pop-enter and pop-exit; adding to
                        // the back stack lets Back return to this list.
                        fragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant,
                                R.anim.constant, R.anim.end);
                        fragmentTransaction.replace(R.id.Webview_Ticket, fragment, fragment.toString());
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                });

                // A refund flag is matched case-insensitively against "true". Its text combines
                // fixed words with the refund count and passenger count, all converted to Persian
                // digits.
                if (ticketsDatas.get(position).getIsRefund().toLowerCase().equals("true")) {
                    userViewHolder.cardView.setBackgroundColor(Color.parseColor("#ffffff"));
                    userViewHolder.mRefundIcon.setVisibility(View.VISIBLE);
                    userViewHolder.mRefundIcon.setImageResource(R.drawable.refund_icon);
                    userViewHolder.tvRefund.setText(mNumberUtil.toPersianNumber(String.format("%s %s %s %s", "استرداد", ticketsDatas.get(position).getRefundCount(), "بلیط از", ticketsDatas.get(position).getPassengerCount())));
                    userViewHolder.tvRefund.setVisibility(View.VISIBLE);
                } else {
                    userViewHolder.cardView.setClickable(true);
                    userViewHolder.cardView.setBackgroundColor(Color.parseColor("#ffffff"));
                    userViewHolder.mRefundIcon.setVisibility(View.GONE);
                    userViewHolder.tvRefund.setVisibility(View.GONE);
                }
                // Picks one of two fixed labels depending on whether the ticket's email equals the
                // stored user's mail address.
                if (ticketsDatas.get(position).getEmail().equals(db.getUser().getMailAddress())) {
                    userViewHolder.mSendOthers.setText("خودم");
                } else {
                    userViewHolder.mSendOthers.setText("دیگران");
                }
            } else if (holder instanceof LoadingViewHolder) {
                loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // Reports zero when the list has not been created.
            return ticketsDatas == null ? 0 : ticketsDatas.size();
        }

        public void setLoaded() {
            isLoading = false;
        }
    }

    /**
     * Looks up every row view once per holder; the label on mTransportNumber is the same for every
     * row, so it is set here instead of in onBindViewHolder.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout cardView;
        public TextView mFrom;
        public TextView mTo;
        public TextView mleaveTime;
        public TextView marrivalTime;
        public TextView mAirlineName;
        public TextView mLeaveDate;
        public TextView mArrivalDate;
        public TextView mPassengersCount;
        public TextView mFlightNumber;
        public TextView mReferenceCode;
        public ImageView mRefundIcon;
        public ImageView airlineLogo;
        public TextView tvRefund;
        public TextView mTransportNumber;
        public TextView mSendOthers;
        public View mFakeView;

        public UserViewHolder(View itemView) {
            super(itemView);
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
            mTransportNumber.setText("شماره درخواست : ");
        }
    }

    /**
     * Holds only the spinner of the loading row that stands in for a null entry.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }
}
