/*
 * Shows the signed-in user's purchased international tickets (request type "2") as a paged,
 * endlessly scrolling list. The request for one page is built in getTicketsList and handed to
 * ListTicketService. afterListTicketService takes each ResponseTickets page and appends its rows
 * to ticketsDatas, the list the adapter reads. The RecyclerView and adapter are built only once,
 * after the first page with rows arrives. After that, scrolling near the end calls onLoadMore,
 * which adds a null placeholder row and requests the next page; the next response removes that
 * placeholder and appends the new rows.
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
import ir.jalvetix.nationalflight.model.TicketsData;
import ir.jalvetix.nationalflight.service.ListTicketService;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.OnLoadMoreListener;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;

public class MyTicketsInternationalFlight extends Fragment {

    private RecyclerView mRecyclerView;
    private DataBaseHelper db;
    private NumberUtil mNumberUtil;
    private ProgressBar mProgressBar;
    /**
     * Empty-state view, made visible when a response reports a total count of zero, or when no
     * response arrives while the list is still empty.
     */
    private LinearLayout NoTicketLayout;
    /**
     * Total number of pages, derived from the server's total count at ten rows per page; it stays
     * zero until the first response is handled.
     */
    private int PageNumber;
    /**
     * Page requested most recently; it is sent as the "page" parameter and compared with
     * PageNumber to decide whether more pages remain.
     */
    private int CurrentPageNumber =1;
    private int TotoalCount;
    private UserAdapter mUserAdapter;
    /**
     * Rows shared by the fragment and the adapter; a null entry stands for the loading row rather
     * than a ticket.
     */
    private ArrayList<TicketsData> ticketsDatas;
    /**
     * Guards bindViews so the adapter and its scroll listener are created only once, not on every
     * page.
     */
    private Boolean IsFirstTime = true;
    /**
     * Holds whichever loading row was bound last.
     */
    private LoadingViewHolder loadingViewHolder;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_buyed_tickets, container, false);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_list);

        NoTicketLayout = (LinearLayout) view.findViewById(R.id.NoTicket);

        mNumberUtil = new NumberUtil(getContext());

        db = DataBaseHelper.getInstance(getContext());

        // Restarts paging from page one, with a fresh list and adapter setup, each time the view
        // is recreated.
        ticketsDatas = new ArrayList<>();
        CurrentPageNumber = 1;
        IsFirstTime = true;

        // The RecyclerView is not set up here; bindViews runs only once the first non-empty page
        // has been handled.
        getTicketsList();

        return view;
    }

    /**
     * Requests the page numbered CurrentPageNumber; callers must set that field before calling.
     */
    public void getTicketsList() {

        RequestParams params = new RequestParams();
        params.put("PrivateKey", db.getUser().getPrivateKey());
        params.put("page", String.valueOf(CurrentPageNumber));
        // Passed as an array, so only the ticket type "2" is requested.
        params.put("tickettypes", new String[]{"2"});

        new ListTicketService().getTicketList(MyTicketsInternationalFlight.this,getActivity(), getContext(), params, AppConstants.getHostUrl() + "api/ListMyTickets");

    }

    /**
     * Must run after the root view is inflated. The layout manager has to be set before the
     * adapter is constructed, because the UserAdapter constructor reads it back from mRecyclerView
     * to track scrolling.
     */
    private void bindViews() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.bought_tickets_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mUserAdapter = new UserAdapter();
        mRecyclerView.setAdapter(mUserAdapter);
        mRecyclerView.setHasFixedSize(true);

        // Paging decision, worked for PageNumber 3 and CurrentPageNumber 1: a placeholder row is
        // added, the page becomes 2, and page 2 is requested. When CurrentPageNumber equals
        // PageNumber, nothing is added or requested, and isLoading stays true.
        mUserAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
             @Override
             public void onLoadMore() {

                 if (CurrentPageNumber != PageNumber)
                 {
                     ticketsDatas.add(null);
                     mUserAdapter.notifyItemInserted(ticketsDatas.size() - 1);
                 }

                 if (CurrentPageNumber < PageNumber) {
                     CurrentPageNumber++;
                     getTicketsList();
                 }
                 else if(CurrentPageNumber > PageNumber)
                 {
                     // Removes the placeholder again after a one-second delay. Any exception from
                     // the removal is swallowed.
                     mRecyclerView.postDelayed(new Runnable() {

                         @Override
                         public void run() {

                             try {
                                 ticketsDatas.remove(ticketsDatas.size()-1);
                                 mUserAdapter.notifyItemRemoved(ticketsDatas.size());

                             } catch (Exception e) {

                             }
                         }
                     }, 1000);
                 }

             }
         });

    }

    /**
     * Adapter over ticketsDatas with two row types, tickets and the loading placeholder. Its
     * constructor attaches the scroll listener that triggers further page loads.
     */
    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

         private final int VIEW_TYPE_ITEM = 0;
         private final int VIEW_TYPE_LOADING = 1;

         public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
             this.mOnLoadMoreListener = mOnLoadMoreListener;
         }

         private OnLoadMoreListener mOnLoadMoreListener;
         private int lastVisibleItem, totalItemCount;
         private boolean isLoading;
         /**
          * Number of rows from the end at which the next page is requested.
          */
         private int visibleThreshold = 5;


         public UserAdapter() {

             // Relies on bindViews having set a LinearLayoutManager before construction; otherwise
             // the cast or the later calls on it would fail.
             final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
             mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                 @Override
                 public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                     super.onScrolled(recyclerView, dx, dy);

                     totalItemCount = layoutManager.getItemCount();
                     lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                     // Fires when the last visible row is within five rows of the end. For
                     // example, with 10 rows and the last visible index at 5, 10 <= 5 + 5, so it
                     // triggers. isLoading then blocks repeat triggers until setLoaded is called.
                     if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                         if (mOnLoadMoreListener != null) {
                             mOnLoadMoreListener.onLoadMore();
                         }
                         isLoading = true;
                     }
                 }
             });
         }

         @Override
         public int getItemViewType(int position) {
             // a null entry is the placeholder row shown while the next page loads
             return ticketsDatas.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
         }

         @Override
         public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
             RecyclerView.ViewHolder vh;
             if (viewType == VIEW_TYPE_ITEM) {
                 View v = LayoutInflater.from(getActivity()).inflate(R.layout.buyed_ticket_item, parent, false);
                 vh = new UserViewHolder(v);
             } else if (viewType == VIEW_TYPE_LOADING) {
                 View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_item, parent, false);
                 vh  = new LoadingViewHolder(v);
             } else {
                 // Unknown view types yield a null holder; getItemViewType only produces the two
                 // handled types.
                 vh = null;
             }
             return vh;
         }

         @Override
         public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

             if (holder instanceof UserViewHolder) {
                 UserViewHolder userHolder = (UserViewHolder) holder;

                 userHolder.mFrom.setText(ticketsDatas.get(position).getFrom());
                 userHolder.mTo.setText(ticketsDatas.get(position).getTo());
                 userHolder.mAirlineName.setText(ticketsDatas.get(position).getAirlineNameFa());
                 userHolder.mFlightNumber.setText(ticketsDatas.get(position).getBrId());
                 userHolder.mReferenceCode.setText(ticketsDatas.get(position).getTicketNumber());
                 // Splits the leave date on "/" and shows the third part in Persian digits,
                 // followed by a month name looked up from the second part. For "a/b/c" this shows
                 // c, then the month name for b; a value with fewer than three parts would throw
                 // here.
                 userHolder.mLeaveDate.setText(mNumberUtil.toPersianNumber(ticketsDatas.get(position).getLeaveDate().split("/")[2]) + "  "
                         + UiUtils.getPersianMonth(ticketsDatas.get(position).getLeaveDate().split("/")[1], getContext()));

                 userHolder.mArrivalDate.setText("");
                 userHolder.mArrivalDate.setText("");
                 userHolder.mPassengersCount.setText(mNumberUtil.toPersianNumber(String.valueOf(
                         ticketsDatas.get(position).getPassengerCount())) + " مسافر");

                 // Falls back to a generic airplane icon if looking up or loading the airline's
                 // logo throws.
                 try {

                     userHolder.airlineLogo.setImageDrawable(UiUtils.getDrawable(getContext(), UiUtils.geAirLineIcon(ticketsDatas.get(position).getAirlineCode())));

                 } catch (Exception e) {

                     userHolder.airlineLogo.setImageDrawable(getResources().getDrawable(R.drawable.airplane_flight_tickets));
                 }

                  if(ticketsDatas.get(position).getLeaveTime()!=""){
                      String _lwaveTime=ticketsDatas.get(position).getLeaveTime();
                      String _lwaveTimeTmp="";
                      // With "+" present, shows the first four characters, a colon, then the
                      // characters at indices 4 and 5, all in Persian digits; otherwise the whole
                      // value is shown converted.
                      if(_lwaveTime.contains("+")){
                          _lwaveTimeTmp=  mNumberUtil.toPersianNumber(_lwaveTime.substring(0,4)) +":"+mNumberUtil.toPersianNumber(_lwaveTime.substring(4,6));
                      } else {
                           _lwaveTimeTmp=mNumberUtil.toPersianNumber(_lwaveTime.toString());
                      }

                      userHolder.mleaveTime.setText(_lwaveTimeTmp);
                 } else {
                      userHolder.mleaveTime.setText("");

                  }

                  // Parses the arrival time as hours:minutes, dropping any "+" suffix. For
                  // example, "23:40+1" splits into "23:40" and "1", then into "23" and "40", and
                  // shows 23:40 in Persian digits. A value with no colon makes the [1] index
                  // throw, and the catch then shows a single space.
                  try{
                     if(ticketsDatas.get(position).getArrivalTime().trim()!="") {
                          String[] arrivalDateArr = null;
                          if(ticketsDatas.get(position).getArrivalTime().contains("+"))
                          {
                              String[] arrivalDatePlus1 = ticketsDatas.get(position).getArrivalTime().split("\\+");
                              String arrivalDateDayPlus = arrivalDatePlus1[1] +"+";
                              arrivalDateArr=arrivalDatePlus1[0].split("\\:");
                          }else {
                              arrivalDateArr = ticketsDatas.get(position).getArrivalTime().split("\\:");
                          }

                          // When the minutes part is blank, the text view is left as it was.
                          if(arrivalDateArr[1].trim().length()!=0) {
                              userHolder.marrivalTime.setText(mNumberUtil.toPersianNumber(arrivalDateArr[0].trim() + ":" + arrivalDateArr[1].trim()));
                          }
                      }else{
                          userHolder.marrivalTime.setText("");
                      }
                  }catch (Exception e){
                      userHolder.marrivalTime.setText(" ");
                  }


                 // On tap, first stores the ticket's result-page URL, built from the encrypted
                 // request and branch ids, on the hosting MainActivity. The cast assumes that
                 // activity hosts this fragment. Then it opens a WebViewFragment with the ticket's
                 // details as arguments.
                 userHolder.cardView.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         ((MainActivity) getContext()).TicketUrlSet(String.valueOf(Uri.parse(AppConstants
                             .getHostUrl() + "TktResultView.aspx?id=" + ticketsDatas.get(position)
                             .getEncryptedRequestId() + "&brid=" + ticketsDatas.get(position).getEncryptedBrId())));

                         Bundle bundle = new Bundle();

                         bundle.putString("from", ticketsDatas.get(position).getFrom());
                         bundle.putString("to", ticketsDatas.get(position).getTo());
                         bundle.putString("leave_time",ticketsDatas.get(position).getLeaveTime());
                         bundle.putString("flight_date",ticketsDatas.get(position).getLeaveDate());
                         bundle.putString("airline",ticketsDatas.get(position).getAirlineNameFa());
                         bundle.putString("ticket_number", ticketsDatas.get(position).getTicketNumber());

                         Fragment fragment = new WebViewFragment();
                         fragment.setArguments(bundle);
                         FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                         transaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
                         // Added to the back stack so Back returns to this list.
                         transaction.replace(R.id.Webview_Ticket, fragment, fragment.toString());
                         transaction.addToBackStack(null);
                         transaction.commit();
                     }
                 });
                 // Only the string "true", in any letter case, counts as refunded. The refund text
                 // combines the refund count and the passenger count in Persian digits.
                 if (ticketsDatas.get(position).getIsRefund().toLowerCase().equals("true"))
                 {
                     userHolder.cardView.setBackgroundColor(Color.parseColor("#ffffff"));
                     userHolder.mRefundIcon.setVisibility(View.VISIBLE);

                     userHolder.mRefundIcon.setImageResource(R.drawable.refund_icon);
                     userHolder.tvRefund.setText(mNumberUtil.toPersianNumber(String.format("%s %s %s %s", "استرداد", ticketsDatas.get(position).getRefundCount(),
                             "\u0628\u0644\u06cc\u0637 \u0627\u0632", ticketsDatas.get(position).getPassengerCount())));
                     userHolder.tvRefund.setVisibility(View.VISIBLE);
                 }else {
                     // Rows are recycled, so this branch must hide the refund icon and text set by
                     // an earlier refunded ticket bound to the same holder.
                     userHolder.cardView.setClickable(true);
                     userHolder.cardView.setBackgroundColor(Color.parseColor("#ffffff"));
                     userHolder.mRefundIcon.setVisibility(View.GONE);
                     userHolder.tvRefund.setVisibility(View.GONE);
                 }
                 // Picks one of two labels, depending on whether the ticket's email equals the
                 // stored user's mail address.
                 if (ticketsDatas.get(position).getEmail().equals(db.getUser().getMailAddress()))
                 {
                     userHolder.mSendOthers.setText("خودم");
                 }else {
                     userHolder.mSendOthers.setText("\u062f\u06cc\u06af\u0631\u0627\u0646");
                 }

             }
             else if(holder instanceof LoadingViewHolder) {
                 loadingViewHolder = (LoadingViewHolder) holder;

                 loadingViewHolder.progressBar.setIndeterminate(true);
             }
         }

         @Override
         public int getItemCount() {
             // Reports zero rows while the list is null.
             return ticketsDatas == null ? 0 : ticketsDatas.size();
         }

         /**
          * Re-arms the scroll trigger; afterListTicketService calls it after appending a page.
          */
         public void setLoaded() {
             isLoading = false;
         }
     }

    /**
     * Caches the views of one ticket row so onBindViewHolder does not look them up again.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {

        public ImageView airlineLogo;
        public ImageView mRefundIcon;
        public TextView tvRefund;
        public TextView mleaveTime;
        public TextView marrivalTime;
        public TextView mFrom;
        public TextView mTo;
        public TextView mAirlineName;
        public TextView mLeaveDate;
        public TextView mArrivalDate;
        public RelativeLayout cardView;
        public TextView mFlightNumber;
        public TextView mTransportNumber;
        public TextView mReferenceCode;
        public TextView mPassengersCount;
        public View mFakeView;
        public TextView mSendOthers;

        public UserViewHolder(View v) {
            super(v);

            airlineLogo = (ImageView) v.findViewById(R.id.airline_logo);
            mRefundIcon = (ImageView) v.findViewById(R.id.refund_icon);
            tvRefund = (TextView) v.findViewById(R.id.tv_refund);
            mleaveTime = (TextView) v.findViewById(R.id.leave_time);
            marrivalTime = (TextView) v.findViewById(R.id.arrival_time);
            mFrom = (TextView) v.findViewById(R.id.from);
            mTo = (TextView) v.findViewById(R.id.to);
            mAirlineName = (TextView) v.findViewById(R.id.airline_name);
            mLeaveDate = (TextView) v.findViewById(R.id.leave_date);
            mArrivalDate = (TextView) v.findViewById(R.id.arrival_date);
            cardView = (RelativeLayout) v.findViewById(R.id.card_view);
            mFlightNumber = (TextView) v.findViewById(R.id.ticket_number);
            mReferenceCode = (TextView) v.findViewById(R.id.reference_code);
            mPassengersCount = (TextView) v.findViewById(R.id.passengers_count);
            mSendOthers = (TextView) v.findViewById(R.id.send_others);
            mTransportNumber = (TextView) v.findViewById(R.id.transport_number);

            // A fixed label set once per holder, not per bind.
            mTransportNumber.setText("شماره درخواست : ");

        }
    }

    /**
     * Row shown for a null entry, holding an indeterminate progress bar.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Handles one page of results, or null. The progress bar is hidden in every case.
     */
    public void afterListTicketService(ResponseTickets responseTickets) {

        mProgressBar.setVisibility(View.GONE);


        // Drops the last entry whenever the list already has rows, since on later pages that entry
        // is the placeholder added by onLoadMore. On the first page the list is still empty, so
        // nothing is removed.
        if (ticketsDatas.size() != 0) {

            ticketsDatas.remove(ticketsDatas.size() - 1);
            mUserAdapter.notifyItemRemoved(ticketsDatas.size());

        }

        // The empty state appears only when nothing has been loaded; a null response on a later
        // page leaves the existing rows in place.
        if (responseTickets == null && ticketsDatas.size() == 0) {

            NoTicketLayout.setVisibility(View.VISIBLE);

        }

        else if (responseTickets != null) {

            // Ten rows per page, rounded up: a total of 23 gives ceil(2.3) = 3 pages.
            PageNumber = (int) Math.ceil(Double.valueOf(Integer.valueOf(responseTickets.getTotalCount())) / 10);


            if (Integer.valueOf(responseTickets.getTotalCount()) == 0) {

                NoTicketLayout.setVisibility(View.VISIBLE);

            }else{

                // Appends rows, so earlier pages stay in place above the new ones.
                ticketsDatas.addAll(responseTickets.getData());

                 // The first non-empty page creates the adapter; later pages only notify it.
                 if (IsFirstTime) {
                     bindViews();
                     IsFirstTime = false;
                 }
                mUserAdapter.notifyDataSetChanged();
                mUserAdapter.setLoaded();
            }
        }

    }

}
