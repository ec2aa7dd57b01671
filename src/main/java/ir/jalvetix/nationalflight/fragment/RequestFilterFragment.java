/*
 * Keeps the form's route in static fields, so the city search screen opened by openCitySearch can
 * fill them while this fragment waits; onResume then copies them onto the labels. onCreateView
 * resets that shared state and, when editing, fills the form from the alert list and the saved
 * passengers. submit checks the route, days and hours, builds the RequestParams and sends them
 * through the add or update service. Their replies come into afterGetRequestFilter or
 * afterGetUserRequestUpdateFilterList, which both hand off to afterSubmit.
 */
package ir.jalvetix.nationalflight.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.activity.SearchCityActivity;
import ir.jalvetix.nationalflight.adapter.FilterPassengersAdapter;
import ir.jalvetix.nationalflight.model.FilterResponse;
import ir.jalvetix.nationalflight.model.PhoneBook;
import ir.jalvetix.nationalflight.model.RequestFilter;
import ir.jalvetix.nationalflight.model.ResponseActionFilter;
import ir.jalvetix.nationalflight.service.UserRequestFilterService;
import ir.jalvetix.nationalflight.service.UserRequestUpdateFilterService;
import ir.jalvetix.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a flight alert, or edits one (argument "edit", with "position" in AutoAlertFragment's
 * list): the route, the days (Iranian dates) and hours, the top price, the passengers and whether
 * the found flight is bought at once. The city lists (SearchCityAdapter, RecentCityAdapter) set the
 * route's names and ids; the passengers are those saved under "AlertPassengers".
 */
public class RequestFilterFragment extends Fragment {

    /**
     * Static so that the city lists outside this fragment can write the chosen route. The values
     * last until the next onCreateView clears them.
     */
    public static String fromName, fromId, toName, toId;
    /** The alert's last day; the passengers' age types are counted on it. */
    public static TextView mEndDate;
    /**
     * Replaced in onCreateView for each form; submit sends the ids of the passengers in this list.
     */
    public List<PhoneBook> mPassengersFilter = new ArrayList<>();

    private View view;
    private TextView mFrom, mTo;
    private EditText mStartDate, mMinTime, mMaxTime, mPrice;
    private CheckBox mAutoPurchase;
    private ProgressBar progressBar;
    /**
     * Null for a new alert. When editing it holds the alert being changed, and its id goes with
     * the update.
     */
    private RequestFilter editedFilter;
    private final Gson gson = new Gson();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_request_filter, container, false);
        mFrom = (TextView) view.findViewById(R.id.from_city);
        mTo = (TextView) view.findViewById(R.id.to_city);
        mStartDate = (EditText) view.findViewById(R.id.from_date);
        mEndDate = (TextView) view.findViewById(R.id.to_date);
        mMinTime = (EditText) view.findViewById(R.id.min_time);
        mMaxTime = (EditText) view.findViewById(R.id.max_time);
        mPrice = (EditText) view.findViewById(R.id.price);
        mAutoPurchase = (CheckBox) view.findViewById(R.id.auto_purchase);
        progressBar = (ProgressBar) view.findViewById(R.id.pb);

        // Clears the route and edit target left by an earlier form, so a new alert never inherits
        // the last one's cities.
        editedFilter = null;
        fromName = fromId = toName = toId = null;
        // Editing needs both "edit" and "position". With no arguments the form starts as a new
        // alert with no passengers.
        if (getArguments() != null && getArguments().getBoolean("edit")) {
            // The position indexes AutoAlertFragment's loaded list, so that list must still hold
            // the alert being edited.
            editedFilter = AutoAlertFragment.mFilterList.getUserFilterRequests().get(getArguments().getInt("position"));
            fromName = editedFilter.getFromCityName();
            fromId = editedFilter.getFromCityCode();
            toName = editedFilter.getToCityName();
            toId = editedFilter.getToCityCode();
            mStartDate.setText(editedFilter.getFromDate());
            mEndDate.setText(editedFilter.getToDate());
            mMinTime.setText(editedFilter.getMinExceptableTime());
            mMaxTime.setText(editedFilter.getMaxExceptableTime());
            mPrice.setText(editedFilter.getMinExceptablePrice());
            mAutoPurchase.setChecked(editedFilter.isAutoPurchase());
            // The saved passengers are read as a JSON array from preferences; the default "[]"
            // gives an empty list when nothing is stored.
            List<PhoneBook> saved = gson.fromJson(getContext().getSharedPreferences("jalvetix.ir", Context.MODE_PRIVATE).getString("AlertPassengers", "[]"),
                    new TypeToken<List<PhoneBook>>() {}.getType());
            // A null parse result becomes an empty list, so later loops never meet null.
            mPassengersFilter = saved == null ? new ArrayList<PhoneBook>() : saved;
        } else
            mPassengersFilter = new ArrayList<>();

        RecyclerView passengers = (RecyclerView) view.findViewById(R.id.rv);
        passengers.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list shows a copy, so its removals cut both lists at the same index.
        passengers.setAdapter(new FilterPassengersAdapter(getContext(), new ArrayList<>(mPassengersFilter), getActivity(), this));

        mFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCitySearch(true);
            }
        });
        mTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCitySearch(false);
            }
        });
        view.findViewById(R.id.touch_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again when the city search closes, so the labels show whatever the city lists wrote
        // into the static fields. A null name leaves its label blank.
        mFrom.setText(fromName);
        mTo.setText(toName);
    }

    private void openCitySearch(boolean isFrom) {
        // The static flags and the "isFilter" extra mark the search as picking a domestic flight
        // route for an alert; the "from" extra says which end the chosen city fills.
        SearchCityActivity.mTransportationType = "NationalFlight";
        SearchCityActivity.isFilter = true;
        startActivity(new Intent(getContext(), SearchCityActivity.class).putExtra("from", isFrom).putExtra("isFilter", true));
    }

    /** Sends the alert: a new one, or the edited one by its id. The route and both days are needed. */
    private void submit() {
        // Only the ids are checked for the route, because the city lists set the name and id
        // together. The price and passengers may be left empty.
        if (fromId == null || toId == null || mStartDate.getText().length() == 0 || mEndDate.getText().length() == 0) {
            Snackbar.make(view, "مسیر و بازه تاریخ را مشخص کنید", Snackbar.LENGTH_LONG).show();
            return;
        }
        // Both hours are normalized first. An empty field passes as "", but anything typed must
        // become a valid HHmm.
        String minTime = hour(mMinTime), maxTime = hour(mMaxTime);
        if (minTime == null || maxTime == null) {
            Snackbar.make(view, "ساعت را به شکل 0800 وارد کنید", Snackbar.LENGTH_LONG).show();
            return;
        }
        RequestParams params = new RequestParams();
        // Assumes a user is stored. Their private key goes with every add or update.
        params.put("PrivateKey", DataBaseHelper.getInstance(getContext()).getUser().getPrivateKey());
        params.put("FromCityCode", fromId);
        params.put("FromCityName", fromName);
        params.put("ToCityCode", toId);
        params.put("ToCityName", toName);
        params.put("FromDate", mStartDate.getText().toString());
        params.put("ToDate", mEndDate.getText().toString());
        params.put("MinExceptableTime", minTime);
        params.put("MaxExceptableTime", maxTime);
        params.put("MinExceptablePrice", mPrice.getText().toString());
        params.put("AutoPurchase", mAutoPurchase.isChecked());
        // Ids are sent as strings, and the count is taken from the same list so the two always
        // agree. No passengers sends an empty list and "0".
        ArrayList<String> ids = new ArrayList<>();
        for (PhoneBook passenger : mPassengersFilter)
            ids.add(String.valueOf(passenger.getId()));
        params.put("PassengersIDs", ids);
        params.put("PassengersCount", String.valueOf(ids.size()));
        // The spinner stays until afterSubmit hides it, whichever reply comes.
        progressBar.setVisibility(View.VISIBLE);
        if (editedFilter == null)
            new UserRequestFilterService().getUserRequestFilterService(getActivity(), getContext(), this, params);
        else {
            // An edit adds the alert's id and posts through the update service to the
            // UserRequestFilter address instead of the add service.
            params.put("Id", editedFilter.getId());
            new UserRequestUpdateFilterService().getUserRequestUpdateFilterService(getActivity(), getContext(), this, params,
                    AppConstants.getHostUrl() + "api/UserRequestFilter");
        }
    }

    /** The typed hour ("9", "930", "09:30") as the alert list reads it (HHmm), "" when none is typed, or null when it is no hour. */
    private static String hour(EditText field) {
        // Colons are dropped first, so "09:30" becomes "0930".
        String typed = field.getText().toString().trim().replace(":", "");
        // A bare hour gets minutes added: "9" becomes "900", which the next step pads to "0900".
        if (typed.length() == 1 || typed.length() == 2)
            typed += "00";
        // Three digits get a leading zero: "930" becomes "0930".
        if (typed.length() == 3)
            typed = "0" + typed;
        // The pattern allows hours 00 to 23 and minutes 00 to 59. "2359" passes; "2400", "1260"
        // and anything of five or more digits give null.
        return typed.isEmpty() || typed.matches("([01]\\d|2[0-3])[0-5]\\d") ? typed : null;
    }

    /** The new alert's reply (null when none came). */
    public void afterGetRequestFilter(FilterResponse response) {
        // No reply counts as unanswered. A reply that did not succeed passes its error message on.
        afterSubmit(response != null, response != null && response.isSuccessful(), response == null ? null : response.getErrorMessage());
    }

    /** The edited alert's reply (null when none came). */
    public void afterGetUserRequestUpdateFilterList(ResponseActionFilter response) {
        // Maps the update's reply type the same way as a new alert's.
        afterSubmit(response != null, response != null && response.isSuccessful(), response == null ? null : response.getErrorMessage());
    }

    /** A saved alert goes back to the list and loads it again; otherwise the message shows here. */
    private void afterSubmit(boolean answered, boolean saved, String message) {
        // Hidden first, so every outcome ends the wait.
        progressBar.setVisibility(View.GONE);
        // A missing reply, a refused one and a saved one each take their own path. A refusal with
        // no message shows the general service error.
        if (!answered)
            Snackbar.make(view, "پاسخی از سرویس دریافت نشد، لطفا مجددا تلاش نمایید", Snackbar.LENGTH_LONG).show();
        else if (!saved)
            Snackbar.make(view, message == null ? getString(R.string.false_service) : message, Snackbar.LENGTH_LONG).show();
        else if (getActivity() instanceof MainActivity) {
            // the back press takes this page off, and with it its activity
            MainActivity main = (MainActivity) getActivity();
            main.onBackPressed();
            // Called on the activity reference taken before the back press, so the alert list
            // reloads with the saved alert after this form has gone.
            main.callFilterRequest();
        }
    }
}
