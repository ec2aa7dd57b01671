/*
 * Shows the signed-in user's flight tickets as a paged list with infinite scrolling.
 * getTicketsList posts the user's private key and the current page number to the ticket endpoint,
 * handing the fragment itself to ListTicketService. afterListTicketService takes a page response,
 * appends it to the shared ticketsDatas list and, on the first non-empty page, builds the
 * RecyclerView and its UserAdapter. Scrolling near the end makes the adapter call onLoadMore,
 * which appends a null placeholder drawn as a loading row and requests the next page; that
 * placeholder is removed when the next response is handled. Each row can open the ticket in a
 * WebViewFragment or start FeedbackActivity, and the static goneRvFeedback marks a row as voted so
 * its feedback area hides.
 */
package ir.jalvetix.nationalflight.fragment;

import android.content.Intent;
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
import co.belrario.play.global.activity.FeedbackActivity;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.model.ResponseMyFlightTickets;
import ir.jalvetix.nationalflight.service.ListTicketService;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.OnLoadMoreListener;
import ir.jalvetix.utils.UiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyTicketsNationalFlight extends Fragment {
    private ProgressBar mProgressBar;
    private View view;
    /**
     * One-based number of the page last requested; onCreateView resets it to 1 and onLoadMore
     * advances it.
     */
    private int CurrentPageNumber = 1;
    /**
     * Total number of pages, derived from the server's total count in afterListTicketService; it
     * stays 0 until the first response arrives.
     */
    private int PageNumber;
    private RecyclerView mRecyclerView;
    private LoadingViewHolder loadingViewHolder;
    /**
     * Static so the static goneRvFeedback can refresh rows; it refers to whichever adapter
     * bindViews created last.
     */
    private static UserAdapter mUserAdapter;
    private NumberUtil mNumberUtil;
    private DataBaseHelper db;
    private LinearLayout NoTicketLayout;
    /**
     * Reference "now" for the feedback check, parsed from AppConstants.CurrentDateTime rather than
     * read from the device clock, except when that parse fails.
     */
    public Date currentDateTime;
    /**
     * Guards bindViews so the RecyclerView and adapter are built once per created view, on the
     * first page that has tickets.
     */
    private Boolean IsFirstTime=true;

    public MyTicketsNationalFlight() {
        // Required empty public constructor
    }

    /**
     * Rows shown by the adapter; a null entry is a loading placeholder. It is static so
     * goneRvFeedback can reach it, and onCreateView replaces it with an empty list, dropping any
     * earlier pages.
     */
    private static ArrayList<ResponseMyFlightTickets.TicketData> ticketsDatas;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_buyed_tickets, container, false);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_list);
        NoTicketLayout = (LinearLayout) view.findViewById(R.id.NoTicket);
        mNumberUtil = new NumberUtil(getContext());
        db = DataBaseHelper.getInstance(getContext());

        // Paging state is reset before the first request so a recreated view starts again from
        // page 1 with no rows. currentDateTime is set here because showRvFeedback reads it while
        // rows bind.
        ticketsDatas = new ArrayList<>();
        CurrentPageNumber = 1;
        IsFirstTime = true;
        currentDateTime = getCurrentDateTime();
        getTicketsList();

        return view;
    }

    public void getTicketsList() {
        RequestParams params = new RequestParams();
        // Assumes a stored user exists; its private key identifies whose tickets the server
        // returns.
        params.put("PrivateKey", db.getUser().getPrivateKey());
        params.put("page", String.valueOf(CurrentPageNumber));
        // Only ticket type "1" is requested, sent as an array parameter.
        params.put("ticketTypes", new String[]{"1"});

        // The fragment passes itself so the service can hand results back to it.
        new ListTicketService().getTicketList(this,getActivity(), getContext(),params, AppConstants.getHostUrl() + "api/flight/tiket");
       }

    private void bindViews() {

        // The layout manager must be set before the UserAdapter is built, because the adapter's
        // constructor reads it from mRecyclerView and registers the scroll listener there.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.bought_tickets_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mUserAdapter = new UserAdapter(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mUserAdapter);

        mUserAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // The placeholder row is added whenever the last requested page differs from the
                // page count, so a fetch after the first page always follows a placeholder.
                // Example: with 3 pages and page 1 loaded, a null row is added, page 2 is
                // requested, and afterListTicketService later removes that row. When the current
                // page equals the page count, nothing is added or requested.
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

    public void afterListTicketService(ResponseMyFlightTickets response) {
        // Removes the placeholder that onLoadMore added for this request. On the first page the
        // list is still empty, so nothing is removed.
        mProgressBar.setVisibility(View.GONE);

        if (ticketsDatas.size() != 0) {
            ticketsDatas.remove(ticketsDatas.size() - 1);
            mUserAdapter.notifyItemRemoved(ticketsDatas.size());
        }
        if (response == null) {
            // The empty-state layout appears only if a failed or empty response leaves no rows at
            // all.
            if (ticketsDatas.size() == 0)
                NoTicketLayout.setVisibility(View.VISIBLE);
        } else {
            // Assumes 10 tickets per page and rounds up. Example: a total count of 23 gives 23 /
            // 10 = 2.3, which ceil turns into 3 pages; a total of 0 gives 0 pages and shows the
            // empty-state layout.
            PageNumber = (int) Math.ceil(Double.valueOf(Integer.valueOf(response.getTotalCount())) / 10);
            if (Integer.valueOf(response.getTotalCount()) == 0)
                NoTicketLayout.setVisibility(View.VISIBLE);
            else {
                ticketsDatas.addAll(response.getData());
                if (IsFirstTime){
                    bindViews();
                    IsFirstTime=false;
                }
                mUserAdapter.notifyDataSetChanged();
                // Clears the adapter's isLoading flag so the next scroll near the end can trigger
                // onLoadMore again. This happens only on the branch that received tickets.
                mUserAdapter.setLoaded();
            }
        }
    }

    /**
     * Caches the views of one ticket row from buyed_ticket_item so binding does not look them up
     * again.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView airlineLogo, mRefundIcon;

        public TextView mleaveTime, marrivalTime;
        public TextView mFrom, mTo;
        public TextView mAirlineName;
        public TextView mLeaveDate, mArrivalDate;
        public RelativeLayout cardView, rvFeedback;
        public TextView mFlightNumber;
        public TextView mReferenceCode;
        public TextView mPassengersCount;
        public TextView mSendOthers;
        public TextView mAirportTerminal;
        public TextView tvFeedback;
        public TextView tvRefund;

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
            mAirportTerminal = (TextView) itemView.findViewById(R.id.airport_terminal);
            tvFeedback = (TextView) itemView.findViewById(R.id.tv_feedback);
            rvFeedback = (RelativeLayout) itemView.findViewById(R.id.rv_feedback);


        }
    }

    /**
     * Shows the feedback area only when at least three whole hours have passed since departure,
     * counted against currentDateTime. The leave date is converted to a Gregorian yyyy-MM-dd
     * string, and the hours and minutes of the leave time are added to its midnight.
     */
    public void showRvFeedback(ResponseMyFlightTickets.TicketData ticketData, View rvFeedback) {
        Date date = getDateFromString(UiUtils.getGregorianDate(ticketData.getTicket().getLeaveDate()));
        String[] time = ticketData.getTicket().getLeaveTime().split(":");
        // Hides the area when the date or either part of the time is unusable. getDateFromString
        // itself returns the current time instead of null when parsing fails.
        if(date==null||date.toString().trim().isEmpty()||time==null||time[0].trim().isEmpty()||time[1].trim().isEmpty()){
            rvFeedback.setVisibility(View.GONE);
            return;
        }
        // Example: leave time 10:30 gives 36000000 + 1800000 ms past the leave date's midnight.
        // With currentDateTime at 13:45 the same day, diff is 3h15m, integer division yields 3
        // hours, and the area becomes visible. At 13:29 it yields 2 hours and stays hidden.
        int HoursInMilliseconds = Integer.valueOf(time[0]) * 3600000;
        int MinutesInMilliseconds = Integer.valueOf(time[1]) * 60000;
        long date2=date.getTime() + HoursInMilliseconds + MinutesInMilliseconds;
        long diff = currentDateTime.getTime() - date2;
        int hours = Integer.valueOf(String.valueOf(diff / 3600000));
        if (hours >= 3)
            rvFeedback.setVisibility(View.VISIBLE);
        else
            rvFeedback.setVisibility(View.GONE);
    }

    /**
     * Parses a yyyy-MM-dd string in the default time zone. On a parse error it logs the error and
     * returns a Date for the moment of the call.
     */
    public Date getDateFromString(String dtStart) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date=new Date();
        try {
            date = format.parse(dtStart);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parses AppConstants.CurrentDateTime as yyyy-MM-dd'T'HH:mm:ss in the default time zone,
     * falling back to the device's current time if parsing fails.
     */
    public Date getCurrentDateTime() {
        String dtStart=AppConstants.CurrentDateTime;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date=new Date();
        try {
            date = format.parse(dtStart);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Marks the row at adapterPosition as voted and rebinds every row, so onBindViewHolder hides
     * its feedback area. The position is the one FeedbackActivity receives as the
     * "adapterPosition" extra, so it must still index the same row in ticketsDatas.
     */
    public static void goneRvFeedback( final int adapterPosition) {
          ticketsDatas.get(adapterPosition).setVoted(true);
          mUserAdapter.notifyDataSetChanged();
    }

    /**
     * Holder for the loading row drawn in place of a null placeholder entry.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

        }
    }

    /**
     * Inner adapter that draws ticket rows and loading rows from ticketsDatas. It also turns
     * scrolling into onLoadMore calls, blocked by isLoading until setLoaded clears it.
     */
    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private boolean isLoading;
        private OnLoadMoreListener mOnLoadMoreListener;
        private int lastVisibleItem, totalItemCount;
        /**
         * Number of rows before the end at which loading more begins.
         */
        private int visibleThreshold = 5;

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        public UserAdapter(Fragment activity) {

            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    super.onScrolled(view, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Example: with 10 items and the row at index 5 as the last visible one, 10 <=
                    // 5 + 5, so onLoadMore fires once. It will not fire again until setLoaded
                    // resets isLoading.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore(); // load more data
                        }
                        isLoading = true;
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries, the placeholders added by onLoadMore, get the loading layout; all
            // others get the ticket layout.
            return ticketsDatas.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder vh = null;
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(getActivity())
                        .inflate(R.layout.buyed_ticket_item, viewGroup, false);
                vh = new UserViewHolder(v);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View v = LayoutInflater.from(getActivity())
                        .inflate(R.layout.layout_loading_item, viewGroup, false);
                vh = new LoadingViewHolder(v);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof UserViewHolder) {
                UserViewHolder userViewHolder = (UserViewHolder) holder;

                // The feedback area is hidden for voted tickets, tickets with an empty ticket
                // number, and any refund status other than "false", an empty value, or "true" with
                // fewer refunded than passengers. Example: a refund status of true with 2 refunded
                // out of 2 passengers hides it, while 1 of 2 lets showRvFeedback decide by time.
                // Both counts must parse as integers.
                if (ticketsDatas.get(position).getVoted() || "".equals(ticketsDatas.get(position).getTicket().getTicketNumber()) ||
                        !(ticketsDatas.get(position).getTicket().getIsRefund().toLowerCase().equals("false") || ticketsDatas.get(position).getTicket().getIsRefund().toLowerCase().equals("") ||
                                (ticketsDatas.get(position).getTicket().getIsRefund().toLowerCase().equals("true") && Integer.parseInt(ticketsDatas.get(position).getTicket().getRefundCount()) < Integer.parseInt(ticketsDatas.get(position).getTicket().getPassengerCount()))))
                    userViewHolder.rvFeedback.setVisibility(View.GONE);

                else
                    showRvFeedback(ticketsDatas.get(position),userViewHolder.rvFeedback);

                // A non-empty terminal is shown in parentheses after the Persian word for
                // terminal, with its digits converted to Persian.
                if (!ticketsDatas.get(position).getTicket().getAirportTerminal().equals("")) {
                    userViewHolder.mAirportTerminal.setText("(" + "ترمینال" + " " + mNumberUtil.toPersianNumber(ticketsDatas.get(position).getTicket().getAirportTerminal()) + ")");
                } else {
                    userViewHolder.mAirportTerminal.setText("");
                }

                userViewHolder.mFrom.setText(ticketsDatas.get(position).getTicket().getFrom());
                userViewHolder.mTo.setText(ticketsDatas.get(position).getTicket().getTo());
                userViewHolder.mAirlineName.setText(ticketsDatas.get(position).getTicket().getAirlineNameFa());
                userViewHolder.mFlightNumber.setText(ticketsDatas.get(position).getTicket().getId());
                userViewHolder.mReferenceCode.setText(ticketsDatas.get(position).getTicket().getTicketNumber());

                // The leave date is split on "/": the third part, the day, is shown in Persian
                // digits, followed by the month name that UiUtils.getPersianMonth gives for the
                // second part.
                userViewHolder.mLeaveDate.setText((mNumberUtil.toPersianNumber(ticketsDatas.get(position).getTicket().getLeaveDate().split("/")[2]) + "  " + (UiUtils.getPersianMonth(ticketsDatas.get(position).getTicket().getLeaveDate().split("/")[1], MyTicketsNationalFlight.this.getContext()))));
                userViewHolder.mArrivalDate.setText("");
                userViewHolder.mArrivalDate.setText("");
                userViewHolder.mPassengersCount.setText(mNumberUtil.toPersianNumber(String.valueOf(ticketsDatas.get(position).getTicket().
                        getPassengerCount())) + " " + "مسافر");
                try {
                    // Any failure resolving the airline's icon falls back to a generic airplane
                    // drawable.
                    userViewHolder.airlineLogo.setImageDrawable(UiUtils.getDrawable(getContext(), UiUtils.geAirLineIcon(ticketsDatas.get(position).getTicket().getAirline())));

                } catch (Exception e) {
                    userViewHolder.airlineLogo.setImageDrawable(getResources().getDrawable(R.drawable.airplane_flight_tickets));
                }

                // Time
                if (ticketsDatas.get(position).getTicket().getLeaveTime() != "") {
                    String time = ticketsDatas.get(position).getTicket().getLeaveTime();
                    // A time containing "+" is rebuilt from its first four characters, a ":", and
                    // characters 4 and 5. Other times are only converted to Persian digits.
                    if (time.contains("+")) {
                        time = mNumberUtil.toPersianNumber(time.substring(0, 4)) + ":" +
                                mNumberUtil.toPersianNumber(time.substring(4, 6));
                    } else {
                        time = mNumberUtil.toPersianNumber(time.toString());
                    }

                    userViewHolder.mleaveTime.setText(time);
                } else {
                    userViewHolder.mleaveTime.setText("");
                }
                try {

                    // An empty arrival time or a bare ":" leaves the field blank.
                    if (ticketsDatas.get(position).getTicket().getArrivalTime().trim().equals("") ||
                            ticketsDatas.get(position).getTicket().getArrivalTime().trim().equals(":")) {
                        userViewHolder.marrivalTime.setText("");
                    } else {
                        String[] array, array2;
                        // The text before any "+" is split on ":" and shown as hours:minutes in
                        // Persian digits. Example: "14:20+1" shows 14:20. The text is set only
                        // when the minutes part is non-empty, and any exception writes a single
                        // space.
                        array = ticketsDatas.get(position).getTicket().getArrivalTime().split("\\:");
                        if (ticketsDatas.get(position).getTicket().getArrivalTime().contains("+")) {
                            array2 = ticketsDatas.get(position).getTicket().getArrivalTime().split("\\+");

                            array2[1] += "+";
                            array = array2[0].split("\\:");
                            if (array[1].trim().length() != 0) {
                                userViewHolder.marrivalTime.setText(mNumberUtil.toPersianNumber(array[0].trim() + ":" + array[1].trim()));
                            }
                        } else {
                            if (array[1].trim().length() != 0) {
                                userViewHolder.marrivalTime.setText(mNumberUtil.toPersianNumber(array[0].trim() + ":" + array[1].trim()));
                            }

                        }

                    }
                } catch (Exception ex) {
                    userViewHolder.marrivalTime.setText(" ");
                }
                // Tapping the card requires the host activity to be MainActivity, because the
                // context is cast to it. The ticket's result URL, built from its encrypted request
                // and branch ids, is passed to TicketUrlSet.
                userViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getContext()).TicketUrlSet(String.valueOf(Uri.parse(AppConstants.getHostUrl() + "TktResultView.aspx?id=" +
                                ticketsDatas.get(position).getTicket().getEncryptedRequestId() + "&brid=" +
                                ticketsDatas.get(position).getTicket().getEncryptedBrId())));
                                // Flight details passed to WebViewFragment as arguments.
                                Bundle bundle=new Bundle();
                                bundle.putString("from",ticketsDatas.get(position).getTicket().getFrom());
                                bundle.putString("to",ticketsDatas.get(position).getTicket().getTo());
                                bundle.putString("leave_time",ticketsDatas.get(position).getTicket().getLeaveTime());
                                bundle.putString("flight_date",ticketsDatas.get(position).getTicket().getLeaveDate());
                                bundle.putString("airline",ticketsDatas.get(position).getTicket().getAirlineNameFa());
                                bundle.putString("ticket_number",ticketsDatas.get(position).getTicket().getTicketNumber());

                        WebViewFragment webViewFragment=new WebViewFragment();
                        webViewFragment.setArguments(bundle);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // The four animations apply to enter, exit, pop-enter and pop-exit, in
                        // that order.
                        transaction.setCustomAnimations(R.anim.start,R.anim.constant,R.anim.constant,R.anim.end);
                        transaction.replace(R.id.Webview_Ticket,webViewFragment,webViewFragment.toString());
                        // Adding the transaction to the back stack lets Back return from the web
                        // view to this list.
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }

                });

                userViewHolder.tvFeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts FeedbackActivity with the ticket's branch id and both airline
                        // names.
                        Intent intent = new Intent(getContext(), FeedbackActivity.class);
                        intent.putExtra("EncryptedBrId", ticketsDatas.get(position).getTicket().getEncryptedBrId());
                        intent.putExtra("AirlineNameEn", ticketsDatas.get(position).getTicket().getAirline());
                        intent.putExtra("AirlineNameFa", ticketsDatas.get(position).getTicket().getAirlineNameFa());
                        // The bound position is passed along so goneRvFeedback can later mark this
                        // row as voted.
                        intent.putExtra("adapterPosition", position);
                        startActivity(intent);

                    }
                });

                // Refunded tickets show the refund icon and a Persian line reading "refund X
                // tickets of Y", with its digits converted. Both branches set the same white
                // background.
                if (ticketsDatas.get(position).getTicket().getIsRefund().toLowerCase().equals("true")) {
                    userViewHolder.cardView.setBackgroundColor(Color.parseColor("#ffffff"));

                    userViewHolder.mRefundIcon.setVisibility(View.VISIBLE);
                    userViewHolder.mRefundIcon.setImageResource(R.drawable.refund_icon);
                    userViewHolder.tvRefund.setText(mNumberUtil.toPersianNumber(String.format("%s %s %s %s", "استرداد", ticketsDatas.get(position).getTicket().getRefundCount(),
                            "بلیط از", ticketsDatas.get(position).getTicket().getPassengerCount())));
                    userViewHolder.tvRefund.setVisibility(View.VISIBLE);

                } else {
                    userViewHolder.cardView.setClickable(true);
                    userViewHolder.cardView.setBackgroundColor(Color.parseColor("#ffffff"));

                    userViewHolder.mRefundIcon.setVisibility(View.GONE);
                    userViewHolder.tvRefund.setVisibility(View.GONE);
                }

                // Labels the ticket as sent to the user themselves, "خودم", when its email matches
                // the stored user's mail address, and to others, "دیگران", otherwise.
                if (ticketsDatas.get(position).getTicket().getEmail().equals(db.getUser().getMailAddress()))
                    userViewHolder.mSendOthers.setText("خودم");
                else
                    userViewHolder.mSendOthers.setText("دیگران");

            } else if (holder instanceof LoadingViewHolder) {
                // Keeps a reference to the last bound loading row and sets its progress bar to
                // indeterminate.
                loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }


        @Override
        public int getItemCount() {
            // Returns 0 if no list has been created yet.
            return ticketsDatas == null ? 0 : ticketsDatas.size();
        }

        /**
         * Called by afterListTicketService after a page is appended, so scrolling may request the
         * next page.
         */
        public void setLoaded() {
            isLoading = false;
        }

    }

}
