/*
 * Lets the user search city and hotel suggestions and turns a pick into a stored one-room hotel
 * search. onCreate wires the views, registers the static listener and calls loadSuggestions, which
 * creates the view model and attaches the only observer this activity registers; typing and the
 * refresh button later reuse that view model through search(). Each keystroke restarts a 500 ms
 * DelayedSearch on a background thread, which posts back to the UI thread to search. The observer
 * flattens each response into headers and suggestions for the adapter, and a tap comes back
 * through onSuggestionSelected.
 */
package co.belrario.play.internationalhotel.activity;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import co.belrario.play.internationalhotel.adapter.SuggestionAdapter;
import co.belrario.play.internationalhotel.enums.SuggestionType;
import co.belrario.play.internationalhotel.listener.SuggestionSelectionListener;
import co.belrario.play.internationalhotel.model.HotelSuggestion;
import co.belrario.play.internationalhotel.viewmodel.SuggestionViewModel;
import ir.jalvetix.global.callback.ResultCallback;
import ir.jalvetix.global.observer.CallbackObserver;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.internationalhotel.activity.BaseInternationalActivity;
import ir.jalvetix.internationalhotel.activity.InternationalHotelListActivity;
import ir.jalvetix.internationalhotel.fragment.SearchParams;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen for picking a city or hotel suggestion. The picked item goes to the static
 * listener, which opens the hotel list for it, and then the activity finishes with RESULT_OK.
 */
public class InternationalHotelSearchActivity extends BaseInternationalActivity implements View.OnClickListener, SuggestionSelectionListener {
    /**
     * Holds no adapter until a response arrives; the watcher sets it back to null on each edit so
     * stale results vanish while the next search waits.
     */
    private RecyclerView resultsList;
    private EditText keywordInput;
    private ImageView backButton, clearButton, refreshButton;
    private TextView descriptionText;
    private RelativeLayout loadingLayout;
    /**
     * The latest DelayedSearch; restartDelayedSearch switches off every earlier one, so only this
     * one can still search.
     */
    private DelayedSearch pendingSearch;
    /**
     * Assigned in loadSuggestions; search() reads it, so loadSuggestions has to run before the
     * first search.
     */
    private SuggestionViewModel viewModel;
    /**
     * Static, so it is shared by every instance of this activity; onCreate sets it and onDestroy
     * sets it back to null.
     */
    private static SuggestionSelectionListener resultListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_hotel_international);

        // Views come first because the listener, showLoading and the watcher all touch them.
        initViews();
        // The city or hotel picked is the destination of the hotel list the search opens, for the
        // stay picked on the home's hotel tab, one room of two adults; with no stay picked it asks
        // for the dates, as that tab does.
        setResultListener(item -> {
            if (TextUtils.isEmpty(AppConfig.hotelCheckIn)) {
                Toast.makeText(this, R.string.home_hotel_dates_error, Toast.LENGTH_LONG).show();
                return;
            }
            // The same destination and dates go to the static SearchParams as well as into the
            // session JSON below.
            SearchParams.destination = new SearchParams.Destination(item.getName());
            SearchParams.checkInDate = AppConfig.hotelCheckIn;
            SearchParams.checkOutDate = AppConfig.hotelCheckOut;
            // Example of the stored value for a pick named Paris:
            // {"searchInfo":{"destination":"Paris","checkIn":<check-in>,"checkOut":<check-out>,"rooms":[{"adultCount":2}]}};
            // the empty rooms array is added first and fetched back so the room can be appended.
            JsonObject search = new JsonObject(), room = new JsonObject();
            search.addProperty("destination", item.getName());
            search.addProperty("checkIn", AppConfig.hotelCheckIn);
            search.addProperty("checkOut", AppConfig.hotelCheckOut);
            room.addProperty("adultCount", 2);
            search.add("rooms", new JsonArray());
            search.getAsJsonArray("rooms").add(room);
            JsonObject searchInfo = new JsonObject();
            searchInfo.add("searchInfo", search);
            SessionHelper.setInternationalHotelSearch(searchInfo.toString());
            startActivity(new Intent(this, InternationalHotelListActivity.class));
        });
        // The loading state stays on until the observer hides it.
        showLoading();
        // The empty query loads the first suggestions and creates the view model; the watcher is
        // bound only afterwards, so no search() can run while viewModel is still null.
        loadSuggestions("");
        bindKeywordWatcher();
        setClickListeners();
    }

    private void initViews() {
        resultsList = findViewById(R.id.recycler);
        resultsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        keywordInput = findViewById(R.id.keyword);
        refreshButton = findViewById(R.id.refresh_service);
        descriptionText = findViewById(R.id.tvDescription);

        backButton = findViewById(R.id.touch_back);
        clearButton = findViewById(R.id.clear_btn);
        loadingLayout = findViewById(R.id.loading_layout);
    }

    public static void setResultListener(SuggestionSelectionListener listener) {
        resultListener = listener;
    }

    @Override
    protected void onDestroy() {
        setResultListener(null);
        super.onDestroy();
    }

    private void bindKeywordWatcher() {
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The clear button shows only while there is text; clearing through onClick also
                // lands here, so an emptied field schedules a search for the empty keyword.
                if (TextUtils.isEmpty(keywordInput.getText().toString()))
                    clearButton.setVisibility(View.GONE);
                else
                    clearButton.setVisibility(View.VISIBLE);
                // Dropping the adapter hides old results at once, while the new search waits out
                // its delay.
                resultsList.setAdapter(null);
                showLoading();
                restartDelayedSearch();
            }
        });
    }

    private void restartDelayedSearch() {
        // The old thread keeps sleeping; with active false it wakes and returns without searching.
        // Example: typing "a" then "ab" 200 ms apart leaves only the second search to run, 500 ms
        // after the "b".
        if (pendingSearch != null)
            pendingSearch.active = false;
        pendingSearch = new DelayedSearch();
        pendingSearch.active = true;
        pendingSearch.start();
    }

    // Runs a search 500 ms after the last keystroke unless a newer keystroke cancelled it
    class DelayedSearch {
        public boolean active = true;

        public void start() {
            // One new thread per keystroke; only the wait happens off the UI thread.
            Thread thread = new Thread(() -> {
                waitAndRefresh();
            });
            thread.start();
        }

        private void waitAndRefresh() {
            try {
                Thread.sleep(500);
            } catch (Exception ignored) {
            }
            // Checked after the sleep, so a search cancelled during the wait never reaches the UI
            // thread.
            if (!active)
                return;
            // search() touches views and the view model, so it is posted to the UI thread.
            InternationalHotelSearchActivity.this.runOnUiThread(() -> {
                refresh();
            });
        }

        private void refresh() {
            refreshButton.setVisibility(View.INVISIBLE);
            // Reads the field when the delay ends, not when the key was pressed, so the newest
            // text is what gets searched.
            search(keywordInput.getText().toString().trim());
        }
    }

    private void showLoading() {
        // Runs at start and before every search; it hides the refresh button, which only comes
        // back after a failed or null response.
        descriptionText.setVisibility(View.VISIBLE);
        descriptionText.setText("در حال دریافت اطلاعات");
        refreshButton.setVisibility(View.INVISIBLE);
        ViewUtils.setLoadingVisible(loadingLayout, true);
    }


    private void search(String keyword) {
        showLoading();
        // The returned value is not used here; the observer attached in loadSuggestions is the
        // only one this activity registers.
        viewModel.searchSuggestions(keyword);
    }

    private void showResults(List<HotelSuggestion.SuggestionGroup> resultList) {
        // The activity is passed as the selection listener, so a tap lands in
        // onSuggestionSelected.
        SuggestionAdapter adapter = new SuggestionAdapter(this, resultList, this);
        resultsList.setAdapter(adapter);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_btn:
                // Setting empty text fires the watcher, which hides this button and schedules a
                // search.
                keywordInput.setText("");
                break;
            case R.id.touch_back:
                ViewUtils.hideKeyboard(this);
                onBackPressed();
                break;
            case R.id.refresh_service:
                // Runs at once, without the 500 ms delay of typed input.
                search(keywordInput.getText().toString().trim());
                break;
        }
    }

    /**
     * Example: groups [City with c1, c2; Hotel with none; another type with x] give [City header,
     * c1, c2]; empty groups and other types are dropped, and order follows the response.
     */
    private List<HotelSuggestion.SuggestionGroup> flattenSuggestions(HotelSuggestion suggestions) {
        List<HotelSuggestion.SuggestionGroup> resultList = new ArrayList<>();
        // Null or empty items give an empty list.
        if ((suggestions.getItems() != null) && (suggestions.getItems().size() > 0)) {
            for (int i = 0; i < suggestions.getItems().size(); i++) {
                if ((suggestions.getItems().get(i) != null) && ((suggestions.getItems().get(i)).getSuggestions() != null) && ((suggestions.getItems().get(i)).getSuggestions().size() > 0)) {
                    if (((suggestions.getItems().get(i)).getType().equals(SuggestionType.City.name())) || ((suggestions.getItems().get(i)).getType().equals(SuggestionType.Hotel.name()))) {
                        resultList.add(createHeader(suggestions.getItems().get(i)));
                        resultList.addAll((suggestions.getItems().get(i)).getSuggestions());
                    }
                }
            }
        }
        return resultList;
    }

    private HotelSuggestion.SuggestionGroup createHeader(HotelSuggestion.SuggestionItem item) {
        // SuggestionGroup is an inner class, so a throwaway HotelSuggestion is built only to own
        // the header; the header carries just a title and sits in the same list as the real
        // suggestions.
        HotelSuggestion.SuggestionGroup header = new HotelSuggestion().new SuggestionGroup();
        // Any type other than City gets the hotel title; flattenSuggestions only passes City or
        // Hotel groups here.
        if (item.getType().equals(SuggestionType.City.name()))
            header.setTitle(getString(R.string.city_list));
        else
            header.setTitle(getString(R.string.hotel_list));
        return header;
    }


    @Override
    public void onSuggestionSelected(HotelSuggestion.SuggestionGroup item) {
        // The listener runs first, then the result is set and the activity finishes; this also
        // happens when the listener returned early for a missing check-in, so the screen closes
        // without opening the list.
        resultListener.onSuggestionSelected(item);
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }


    private void loadSuggestions(String query) {
        viewModel = ViewModelProviders.of(this).get(SuggestionViewModel.class);
        viewModel.searchSuggestions(query).observe(this,
                new CallbackObserver<>(new ResultCallback<HotelSuggestion>() {
                    @Override
                    public void onSuccess(HotelSuggestion result) {
                        ViewUtils.setLoadingVisible(loadingLayout, false);
                        // A null result is treated like onError and offers the refresh button.
                        if (result == null) {
                            descriptionText.setVisibility(View.VISIBLE);
                            descriptionText.setText(getString(R.string.error_service_message));
                            refreshButton.setVisibility(View.VISIBLE);
                        } else {
                            // Only the first two groups are checked: with at least two groups and
                            // both empty, the no-results text is shown. Example: [City [], Hotel
                            // []] shows it, while [City [], Hotel [h1]] or a single empty group
                            // goes to the else branch.
                            if (result.getItems() != null &&
                                    result.getItems().size() > 1 &&
                                    result.getItems().get(0) != null &&
                                    result.getItems().get(0).getSuggestions() != null &&
                                    result.getItems().get(0).getSuggestions().size() == 0 &&
                                    result.getItems().get(1) != null &&
                                    result.getItems().get(1).getSuggestions() != null &&
                                    result.getItems().get(1).getSuggestions().size() == 0) {

                                // The refresh button stays hidden here, as showLoading left it.
                                descriptionText.setVisibility(View.VISIBLE);
                                descriptionText.setText(R.string.no_item_found);
                            } else {
                                descriptionText.setVisibility(View.INVISIBLE);
                                refreshButton.setVisibility(View.INVISIBLE);
                                showResults(flattenSuggestions(result));
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e, String errorDescription) {
                        // Same screen state as a null result.
                        ViewUtils.setLoadingVisible(loadingLayout, false);
                        descriptionText.setVisibility(View.VISIBLE);
                        descriptionText.setText(getString(R.string.error_service_message));
                        refreshButton.setVisibility(View.VISIBLE);
                    }
                }));
    }
}
