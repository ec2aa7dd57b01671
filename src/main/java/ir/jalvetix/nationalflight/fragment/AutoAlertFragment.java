/*
 * Shows the user's flight alert filters loaded from a remote service, split into an active and a
 * disabled section, and lets the user delete one or open a form to create one.
 * initialUserRequestFilter starts the load and hands this fragment to the list service;
 * afterGetUserRequestFilterList handles the result, builds a sectioned list into the static
 * mFilterList and gives it to a new ListFilterAdapter. Deleting goes the same way, through
 * InitialDeleteFilter to the delete service and back to afterGetUserRequestDeleteFilterList. A new
 * filter can only be added while no active one exists, and two flags decide what a tap on the
 * no-result panel does.
 */
package ir.jalvetix.nationalflight.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.adapter.ListFilterAdapter;
import ir.jalvetix.nationalflight.model.FilterList;
import ir.jalvetix.nationalflight.model.RequestFilter;
import ir.jalvetix.nationalflight.model.ResponseActionFilter;
import ir.jalvetix.nationalflight.service.UserRequestDeleteFilterService;
import ir.jalvetix.nationalflight.service.UserRequestFilterListService;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class AutoAlertFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private ListFilterAdapter listFilterAdapter;
    private SharedPreferences prefs;
    private LinearLayoutManager linearLayoutManager;
    private DataBaseHelper db;
    /**
     * Static, so it is shared by every instance of this fragment. The adapter and
     * InitialDeleteFilter both index into this same list, which includes the section headers and
     * placeholders.
     */
    public static FilterList mFilterList = new FilterList();
    private ProgressBar progressBar;
    private ImageView mAddFilter;
    private String url;
    private NumberUtil numberUtil;
    private TextView mNoResultTitle, mNoResultDes;
    private RelativeLayout mNoResultLayout;
    private ImageView mIcNounResult;
    /**
     * Set when the last load failed or returned an unsuccessful response, so a tap on the
     * no-result panel reloads.
     */
    private boolean isRefresh = false;
    /**
     * Set when the load succeeded with no filters at all, so a tap on the no-result panel opens
     * the add form instead.
     */
    private boolean isSetNewAlert = false;
    private Gson gson = new Gson();
    private ArrayList<RequestFilter> requestFilters = new ArrayList<>();
    public ArrayList<RequestFilter> requestFiltersActive = new ArrayList<>();
    public ArrayList<RequestFilter> requestFiltersDisable = new ArrayList<>();
    private int pos;
    /**
     * Starts as true, so the add button shows a message rather than opening the form until a load
     * proves there is no active filter.
     */
    private Boolean isHadActiveFilter = true;

    public Fragment requestFilterFragment;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_auto_alert, container, false);
        db = DataBaseHelper.getInstance(getContext());
        numberUtil = new NumberUtil(getContext());
        prefs = getContext().getSharedPreferences("jalvetix.ir", Context.MODE_PRIVATE);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAddFilter = (ImageView) view.findViewById(R.id.add_filter);
        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        mNoResultTitle = (TextView) view.findViewById(R.id.no_result_title);
        mNoResultDes = (TextView) view.findViewById(R.id.no_result_description);
        mIcNounResult = (ImageView) view.findViewById(R.id.noun_result_icon);
        mNoResultLayout = (RelativeLayout) view.findViewById(R.id.no_result_layout);

        // The same RequestFilterFragment instance is registered with the activity and reused by
        // initialAddFilter. Each add replaces its arguments on that instance.
        requestFilterFragment = new RequestFilterFragment();
        ((MainActivity) getActivity()).setRequestFragment(requestFilterFragment);
        initialUserRequestFilter();
        mAddFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At most one active filter is allowed, so adding is blocked while one exists.
                if (!isHadActiveFilter){
                    initialAddFilter();
                }else {
                    Snackbar.make(AutoAlertFragment.this.view.findViewById(R.id.auto_alert_root), "شما هم اکنون یک آگاه ساز فعال دارید", Snackbar.LENGTH_LONG).show();
                }
            }
        });
        mNoResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isRefresh is checked before isSetNewAlert; the success paths clear isRefresh, so
                // after a successful load only the add branch can run.
                if (isRefresh) {
                    progressBar.setVisibility(View.VISIBLE);
                    mNoResultLayout.setVisibility(View.GONE);
                    isRefresh = false;
                    initialUserRequestFilter();
                } else if (isSetNewAlert) {
                    initialAddFilter();
                }
            }
        });
        view.findViewById(R.id.touch_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoAlertFragment.this.getActivity().onBackPressed();
            }
        });

        return view;
    }


    public void initialUserRequestFilter() {
        progressBar.setVisibility(View.VISIBLE);
        mNoResultLayout.setVisibility(View.GONE);
        // The user's private key is passed in the query string. db.getUser() must return a stored
        // user, or this line fails before any request is sent.
        url = AppConstants.getHostUrl() + "api/UserRequestFilter?privateKey=" + db.getUser().getPrivateKey();
        new UserRequestFilterListService().getUserRequestFilterList(getActivity(), getContext(), this, null, url);
    }

    /**
     * Rebuilds all three lists from scratch on each call, so a repeated load never keeps items
     * from an earlier one. A null argument is treated as no response, and a response with
     * isSuccessful false is treated as a service error.
     */
    public void afterGetUserRequestFilterList(FilterList filterList) {
        progressBar.setVisibility(View.GONE);
        requestFilters.clear();
        requestFiltersActive.clear();
        requestFiltersDisable.clear();
        if (filterList == null) {
            mIcNounResult.setBackgroundResource(R.drawable.refresh);
            mNoResultTitle.setText("پاسخی از سرویس دریافت نشد");
            mNoResultDes.setText("لطفا مجددا تلاش نمایید");
            isRefresh = true;
            mNoResultLayout.setVisibility(View.VISIBLE);

        } else if (filterList.isSuccessful()) {
            isRefresh = false;
            mAddFilter.setVisibility(View.VISIBLE);
            // With no filters, the adapter still receives mFilterList with the empty list,
            // replacing any earlier rows, and the no-result panel invites creating an alert.
            if (filterList.getUserFilterRequests().size() == 0) {
                mIcNounResult.setBackgroundResource(R.drawable.ic_notifications_none_black_24dp);
                mNoResultTitle.setText("آگاه سازی یافت نشد");
                mNoResultDes.setText("آگاه ساز جدیدی بسازید");
                mNoResultLayout.setVisibility(View.VISIBLE);
                isSetNewAlert = true;
                isHadActiveFilter = false;
                mFilterList.setUserFilterRequests(filterList.getUserFilterRequests());
                listFilterAdapter = new ListFilterAdapter(getContext(), getActivity(), mFilterList, this);
                recyclerView.setAdapter(listFilterAdapter);
            } else {
                for (int i = 0; i < filterList.getUserFilterRequests().size(); i++) {
                    // A filter is disabled if its To date has passed or it already has a result
                    // flight ID; otherwise it is active.
                    if (expiredDate(ConvertGregorianToJalaliDate(AppConstants.CurrentDateTime), filterList.getUserFilterRequests().get(i).getToDate())
                            || filterList.getUserFilterRequests().get(i).getResultFlightID() != null)
                        requestFiltersDisable.add(filterList.getUserFilterRequests().get(i));
                    else
                        requestFiltersActive.add(filterList.getUserFilterRequests().get(i));

                }
                // Final layout is: null header, the active filters or one placeholder, null
                // header, the disabled filters or one placeholder. For example, 2 active and 0
                // disabled give 5 items: null, A1, A2, null, placeholder.
                if (requestFiltersActive.size() != 0) {
                    requestFilters.add(null);
                    isHadActiveFilter = true;
                    requestFilters.addAll(requestFiltersActive);
                } else {
                    // Placeholder for an empty section, marked by FromDate "Empty" and UserID
                    // "EmptyActive", which lets this section be told apart from the disabled one.
                    RequestFilter mRequestFilter = new RequestFilter();
                    mRequestFilter.setFromDate("Empty");
                    mRequestFilter.setUserID("EmptyActive");
                    requestFilters.add(null);
                    requestFilters.add(mRequestFilter);
                    isHadActiveFilter = false;
                }
                if (requestFiltersDisable.size() != 0) {
                    requestFilters.add(null);
                    requestFilters.addAll(requestFiltersDisable);
                } else {
                    RequestFilter mRequestFilter = new RequestFilter();
                    mRequestFilter.setFromDate("Empty");
                    mRequestFilter.setUserID("EmptyDisable");
                    requestFilters.add(null);
                    requestFilters.add(mRequestFilter);
                }
                mFilterList.setUserFilterRequests(requestFilters);
                mFilterList.setSuccessful(filterList.isSuccessful());
                mFilterList.setMessage(filterList.getMessage());
                listFilterAdapter = new ListFilterAdapter(getContext(), getActivity(), mFilterList, this);
                recyclerView.setAdapter(listFilterAdapter);
                isSetNewAlert = false;
            }
        } else {
            mIcNounResult.setBackgroundResource(R.drawable.refresh);
            mNoResultTitle.setText("مشکلی پیش آمده");
            mNoResultDes.setText("لطفا مجددا تلاش نمایید");
            isRefresh = true;
            mNoResultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses only the leading yyyy-MM-dd part of the input, because SimpleDateFormat.parse stops
     * once the pattern is matched, so a trailing time part is ignored. The date is then converted
     * to a slash-separated Jalali string, which expiredDate splits on "/".
     */
    public String ConvertGregorianToJalaliDate(String currentDate) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date miladiDate = null;
        JalaliCalendar jalaliCalendar;
        try {
            miladiDate = formatter.parse(currentDate);
        } catch (Exception e) {
        }
        jalaliCalendar = new JalaliCalendar();
        return jalaliCalendar.getJalaliDate(miladiDate);
    }

    /**
     * Both dates must be slash-separated year/month/day strings. The current moment takes its hour
     * and minute from AppConstants.CurrentDateTime, while the expiry is set to 23:59 of its day,
     * so a filter counts as active through its whole last day.
     */
    public boolean expiredDate(String dateCurrent, String dateExp) {
        String[] dateNow = dateCurrent.split("/");
        String[] ExpToDate = dateExp.split("/");
        JalaliCalendar jalaliCalendar = new JalaliCalendar();
        JalaliCalendar jalaliCalendar1 = new JalaliCalendar();
        // Hour and minute come from the part after "T" in CurrentDateTime: for example a time part
        // of 14:30 gives hour 14 and minute 30.
        jalaliCalendar.set(Integer.valueOf(dateNow[0]), Integer.valueOf(dateNow[1]), Integer.valueOf(dateNow[2])
                , Integer.valueOf(AppConstants.CurrentDateTime.split("T")[1].split(":")[0]), Integer.valueOf(AppConstants.CurrentDateTime.split("T")[1].split(":")[1]));
        jalaliCalendar1.set(Integer.valueOf(ExpToDate[0]), Integer.valueOf(ExpToDate[1]), Integer.valueOf(ExpToDate[2]), 23, 59);
        // The check is strictly later than, so a current time equal to the expiry minute still
        // counts as not expired.
        return jalaliCalendar.getTimeInMillis() > jalaliCalendar1.getTimeInMillis();
    }

    /**
     * position indexes the sectioned mFilterList, so it must point at a real filter, not at a null
     * header or a placeholder. pos keeps the index for later use.
     */
    public void InitialDeleteFilter(int position) {
        pos = position;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PrivateKey", db.getUser().getPrivateKey());
            jsonObject.put("Id", mFilterList.getUserFilterRequests().get(position).getId());
        } catch (Exception e) {
        }
        new UserRequestDeleteFilterService().getUserRequestDeleteFilterService(getActivity(), getContext(), this, jsonObject);
    }

    public void afterGetUserRequestDeleteFilterList(ResponseActionFilter responseActionFilter) {
        if (responseActionFilter == null) {
            Snackbar.make(view.findViewById(R.id.auto_alert_root), "پاسخی از سرویس دریافت نشد، لطفا مجددا تلاش نمایید", Snackbar.LENGTH_LONG).show();
        } else if (responseActionFilter.isSuccessful()) {
            // On success the activity's callFilterRequest is invoked after the message. The
            // service's message is shown whether the call succeeds or fails.
            Snackbar.make(view.findViewById(R.id.auto_alert_root), responseActionFilter.getErrorMessage(), Snackbar.LENGTH_LONG).show();
            ((MainActivity) getContext()).callFilterRequest();
        } else {
            Snackbar.make(view.findViewById(R.id.auto_alert_root), responseActionFilter.getErrorMessage(), Snackbar.LENGTH_LONG).show();
        }
    }

    private void initialAddFilter() {
        Bundle bundle = new Bundle();
        // "edit" false tells the shared request form to start a new filter rather than edit one.
        bundle.putBoolean("edit", false);
        requestFilterFragment.setArguments(bundle);
        ((MainActivity) getContext()).setFragment(requestFilterFragment, R.id.SecondFragment);
    }

    /**
     * Gives other classes that hold this fragment, such as the adapter, a way to show a short
     * message in this screen.
     */
    public void showSnack(String txt) {
        Snackbar.make(view.findViewById(R.id.auto_alert_root), txt, Snackbar.LENGTH_SHORT).show();
    }
}
