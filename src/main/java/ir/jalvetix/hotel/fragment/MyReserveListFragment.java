/*
 * Shows the user's hotel reservations as a list and fetches them again from the server each time
 * the fragment resumes. onResume starts MyReserveListService with this fragment as the callback.
 * onCallbackMyReserveList then hides the loading view. For a non-empty result it reads the
 * server's response time from dateHeader and relabels each reservation whose payment window has
 * passed from status 202 to 401. It then keeps the model and binds a fresh adapter. An empty or
 * missing result shows the "no reservations" view only if no non-empty list was received before.
 */
package ir.jalvetix.hotel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ir.jalvetix.R;
import ir.jalvetix.global.utils.WrapContentLinearLayoutManager;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.hotel.adapter.MyReserveListAdapter;
import ir.jalvetix.hotel.interfaces.ICallbackMyReserveList;
import ir.jalvetix.hotel.model.MyReserveListModel;
import ir.jalvetix.hotel.service.loopj.MyReserveListService;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.utils.UiUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class MyReserveListFragment extends Fragment implements ICallbackMyReserveList {

    private RelativeLayout rlLoading , rlUnavailableReserve;
    private RecyclerView rvReserves;
    /**
     * Last non-empty result; lets an empty reload keep the list already on screen.
     */
    private MyReserveListModel ReserveListModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_my_reserve_list, container, false);
        bindView(view);
        GlobalApplication.sendScreenView("Hotel Reserve List Page");
        return view;
    }

    private void bindView(View view) {
        rlLoading = view.findViewById(R.id.loading_layout);
        rlUnavailableReserve = view.findViewById(R.id.rl_unavailable_reserve);
        rvReserves = view.findViewById(R.id.rv_reserves);
    }

    @Override
    public void onCallbackMyReserveList(MyReserveListModel model , String dateHeader) {
        rlLoading.setVisibility(View.GONE);
        if (model != null && model.getViewModel() != null && model.getViewModel().size() != 0){
            // dateHeader is split on spaces and read as "Day, DD Mon YYYY HH:MM:SS ...": index 1
            // is the day, 2 the three-letter month, 3 the year, 4 the clock time. Only hours and
            // minutes are set, so seconds and milliseconds keep the values from the current clock.
            Calendar calendarResponse = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            calendarResponse.set(Integer.valueOf(dateHeader.split(" ")[3]),
                    UiUtils.getGregorianMonthStringThree(dateHeader.split(" ")[2]) - 1 ,
                    Integer.valueOf(dateHeader.split(" ")[1]),
                    Integer.valueOf(dateHeader.split(" ")[4].split(":")[0]),
                    Integer.valueOf(dateHeader.split(" ")[4].split(":")[1]));

            // Expiry is compared with the server's time rather than the device clock. Entries are
            // changed in place, so the adapter shows the relabelled status.
            for (int j = 0 ; j < model.getViewModel().size() ; j++) {
                if (model.getViewModel().get(j).getJobStatus().getStatusCode() == 202 && isExpiredPaymentTime(calendarResponse.getTimeInMillis() , model.getViewModel().get(j).getJobStatus().getExpiryDateTime())) {
                    model.getViewModel().get(j).getJobStatus().setStatusCode(401);
                    model.getViewModel().get(j).getJobStatus().setStatusName("اتمام مهلت پرداخت");
                }
            }

            ReserveListModel = model;
            rlUnavailableReserve.setVisibility(View.GONE);
            setRecyclerViewAdapter(model);

        }else if (ReserveListModel == null || ReserveListModel.getViewModel().size() == 0){
            rlUnavailableReserve.setVisibility(View.VISIBLE);
        }
    }

    private void setRecyclerViewAdapter(MyReserveListModel model) {
        // A new adapter and layout manager are built on every non-empty callback, which happens on
        // every resume.
        MyReserveListAdapter myReserveListAdapter = new MyReserveListAdapter(getActivity() , getContext() , model.getViewModel());
        rvReserves.setHasFixedSize(true);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvReserves.setLayoutManager(layoutManager);
        rvReserves.setAdapter(myReserveListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        initialMyReserveListService();
    }

    private void initialMyReserveListService() {
        MyReserveListService myReserveListService = new MyReserveListService(this);
        myReserveListService.getReserveList(getContext() , null , AppConstants.JABAMA_BASE_URL + "Reserve");
    }

    /**
     * Expects an expiry like "YYYY-MM-DDTHH:MM:SS.fff". Dots become slashes and everything from
     * the first slash is dropped, removing fractional seconds. The date part is split on "-" and
     * the time part on ":". The result is read as UTC to minutes. Returns true when that moment is
     * at or before responseTime, so an expiry equal to the response time counts as expired.
     */
    private boolean isExpiredPaymentTime(Long responseTime , String expiredDateTime) {
        expiredDateTime = expiredDateTime.replace("." , "/");
        expiredDateTime = expiredDateTime.split("/")[0];

        String year = expiredDateTime.split("T")[0].split("-")[0];
        String month = expiredDateTime.split("T")[0].split("-")[1];
        String day = expiredDateTime.split("T")[0].split("-")[2];

        String hour = expiredDateTime.split("T")[1].split(":")[0];
        String minute = expiredDateTime.split("T")[1].split(":")[1];

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.set(Integer.valueOf(year), Integer.valueOf(month) - 1 , Integer.valueOf(day) , Integer.valueOf(hour) , Integer.valueOf(minute));
        return calendar.getTimeInMillis() <= responseTime;
    }
}
