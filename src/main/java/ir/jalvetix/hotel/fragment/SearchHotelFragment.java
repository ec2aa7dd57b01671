/*
 * Search screen for hotel cities and places. It loads the full city list as soon as its view is
 * created. Each edit clears the list, shows a loading message and starts a 500 ms debounce worker.
 * When the worker fires, non-empty trimmed text queries the autocomplete endpoint and empty text
 * reloads the city list. afterGetCityAndHotelList and afterGetCityService show either an error
 * with a refresh button, a "nothing found" message, or a list with null header rows. A row chosen
 * in the adapter comes back through onCallbackSelectSearched and is passed to the listener given
 * to setListener.
 */
package ir.jalvetix.hotel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.hotel.adapter.AutoCompleteAdapter;
import ir.jalvetix.hotel.interfaces.ICallbackCityList;
import ir.jalvetix.hotel.interfaces.ICallbackSelectSearched;
import ir.jalvetix.hotel.model.AutoCompleteHotel;
import ir.jalvetix.hotel.model.CityListHotel;
import ir.jalvetix.hotel.model.CityListModel;
import ir.jalvetix.hotel.service.loopj.AutoCompleteService;
import ir.jalvetix.hotel.service.loopj.CityListService;
import ir.jalvetix.utils.AppConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchHotelFragment extends Fragment  implements View.OnClickListener , ICallbackCityList , ICallbackSelectSearched{

    private ImageView clear , touchBack , imgRefreshService;
    private TextView tvDescription;
    private EditText editTextKeyword;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Most recent debounce worker; older ones are switched off through their isRun flag.
     */
    private CustomThread customThread;
    private boolean isSearching = false;
    /**
     * Receives the selected row; it stays null until setListener is called, which must happen
     * before any selection.
     */
    private ICallbackSelectSearched listener;

    public void setListener(ICallbackSelectSearched listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_hotel , container , false);
        bindView(view);
        initialCityListService();
        setTextChangeListener();
        setOnClick();
        return view;
    }

    private void bindView(View view) {
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext() , LinearLayoutManager.VERTICAL ,false));
        editTextKeyword = view.findViewById(R.id.keyword);
        tvDescription = view.findViewById(R.id.tvDescription);
        progressBar = view.findViewById(R.id.progress);
        imgRefreshService = view.findViewById(R.id.refresh_service);
        touchBack = view.findViewById(R.id.touch_back);
        clear = view.findViewById(R.id.clear_btn);
    }

    private void setTextChangeListener() {
        editTextKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Drops stale rows at once, so only results for the new text appear when they
                // arrive.
                recyclerView.setAdapter(null);
                beforeInitialService();
                createThread();
            }
        });
    }

    // Debounces typing: a pending search is cancelled when a newer one starts
    private void createThread() {
        if (customThread != null){
            // The old worker's thread keeps sleeping, but on waking it sees isRun false and sends
            // nothing. Only the last edit in a burst leads to a request.
            customThread.isRun = false;
        }
        customThread = new CustomThread();
        customThread.isRun = true;
        customThread.getThread();
    }

    private void beforeInitialService() {
        imgRefreshService.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tvDescription.setVisibility(View.VISIBLE);
        tvDescription.setText("در حال دریافت اطلاعات");
    }

    class CustomThread {

        public boolean isRun = true;

        public void getThread() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A fixed 500 ms pause. An interruption is ignored and simply ends the
                        // wait early.
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }

                    // A detached fragment has no activity, so a worker that fires after leaving
                    // the screen does nothing.
                    Activity activity = getActivity();
                    if (isRun && activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The text is read again on the UI thread when the worker fires,
                                // not captured at edit time, so it reflects the latest input.
                                if (!editTextKeyword.getText().toString().trim().equals("")) {
                                    initialCityAndHotelList(editTextKeyword.getText().toString().trim());
                                } else {
                                    initialCityListService();
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private void initialCityAndHotelList(String word) {
        beforeInitialService();
        AutoCompleteService autoCompleteService = new AutoCompleteService();
        RequestParams params = new RequestParams();
        // The trimmed keyword is sent as the "word" request parameter; this fragment is handed to
        // the service along with it.
        params.put("word", word);
        autoCompleteService.getAutoCompleteService(this , getContext() , params , AppConstants.JABAMA_BASE_URL + "city/autocomplete");
    }

    /**
     * Used at view creation, by the refresh button and by a debounced search on empty text.
     */
    private void initialCityListService() {
        beforeInitialService();
        CityListService cityListService = new CityListService();
        cityListService.getCityListHotel(this , getActivity() , getContext() , null , AppConstants.JABAMA_BASE_URL + "city");
    }

    /**
     * Copies only name, province and places count into each row; placeKey is not set here.
     */
    private List<AutoCompleteHotel.ViewModel> createAutoCompleteList(List<CityListHotel.City> cities) {
        List<AutoCompleteHotel.ViewModel> viewModelList = new ArrayList<>();
        for (int i = 0 ; i < cities.size() ; i++) {
            AutoCompleteHotel.ViewModel viewModel = new AutoCompleteHotel.ViewModel();
            viewModel.setCityName(cities.get(i).getName());
            viewModel.setProvince(cities.get(i).getProvince());
            viewModel.setPlacesCount(cities.get(i).getPlacesCount());
            viewModelList.add(viewModel);
        }

        return viewModelList;
    }

    private void setAdapterList(List<AutoCompleteHotel.ViewModel> cityList) {
        // Without a context, such as after detaching, a late response is discarded.
        if (getContext() != null) {
            AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter(getActivity(), SearchHotelFragment.this, getContext(), cityList , this);
            recyclerView.setAdapter(autoCompleteAdapter);
        }
    }

    private void setOnClick() {
        touchBack.setOnClickListener(this);
        clear.setOnClickListener(this);
        imgRefreshService.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.touch_back:
                getActivity().onBackPressed();
                break;

            case R.id.clear_btn:
                // Clearing the text fires afterTextChanged, which after the debounce reloads the
                // full city list.
                editTextKeyword.setText("");
                break;

            case R.id.refresh_service:
                initialCityListService();
                break;
        }
    }

    public void afterGetCityAndHotelList(AutoCompleteHotel autoCompleteHotel) {
        progressBar.setVisibility(View.INVISIBLE);
        if (autoCompleteHotel == null) {
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);

            // The failure event is labelled with local hour and minute without zero padding, so
            // 09:05 is sent as "9:5".
            GlobalApplication.sendEvent("GetCityHotel", "Failed", String.format("%d:%d", hour , min) , 1L);
            imgRefreshService.setVisibility(View.VISIBLE);
            tvDescription.setText("خطا در دریافت اطلاعات لطفا مجددا تلاش نمایید");
        } else if (autoCompleteHotel.getViewModel().size() == 0) {
            imgRefreshService.setVisibility(View.INVISIBLE);
            tvDescription.setText("موردی یافت نشد");
        } else {
            imgRefreshService.setVisibility(View.INVISIBLE);
            tvDescription.setVisibility(View.INVISIBLE);
            setAdapterList(addHeader(autoCompleteHotel.getViewModel()));
        }
    }

    // Inserts null entries as section headers before the city group and the place group
    private List<AutoCompleteHotel.ViewModel> addHeader(List<AutoCompleteHotel.ViewModel> viewModels) {
        boolean hasUnCategorized = false;
        int cityCount = 1;
        boolean hasHeader = false;
        for (int i = 0 ; i < viewModels.size() ; i++) {
            if (viewModels.get(i).getPlaceKey() == null) {
                hasUnCategorized = true;
                cityCount++;
            } else {
                hasHeader = true;
            }
        }
        if (hasUnCategorized) {
            viewModels.add(0, null);
        }
        if (hasHeader) {
            // With no key-less rows, only one header is added, at the very top.
            viewModels.add(hasUnCategorized ? cityCount : 0, null);
        }
        return viewModels;
    }

    /**
     * Left empty; city results for this screen arrive through afterGetCityService instead.
     */
    @Override
    public void onCallbackGetCityList(CityListModel cityListModel) {

    }

    public void afterGetCityService(CityListHotel cityListHotel) {
        progressBar.setVisibility(View.INVISIBLE);
        // A null response and an unsuccessful one both show the retry message and the refresh
        // button.
        if (cityListHotel == null) {
            imgRefreshService.setVisibility(View.VISIBLE);
            tvDescription.setText("خطا در دریافت اطلاعات لطفا مجددا تلاش نمایید");
        } else if (cityListHotel.getSuccess()) {
            imgRefreshService.setVisibility(View.INVISIBLE);
            tvDescription.setVisibility(View.INVISIBLE);
            setAdapterList(addHeader(createAutoCompleteList(cityListHotel.getViewModel().getCities())));
        } else {
            imgRefreshService.setVisibility(View.VISIBLE);
            tvDescription.setText("خطا در دریافت اطلاعات لطفا مجددا تلاش نمایید");
        }
    }

    @Override
    public void onCallbackSelectSearched(AutoCompleteHotel.ViewModel searched) {
        // Passes the selection straight on; setListener must have been called first.
        listener.onCallbackSelectSearched(searched);
    }

    public void hideKeyboard(){
        // Any exception, for example when there is no activity or view, is swallowed, and the
        // keyboard is simply left as it is.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }catch (Exception e){}
    }
}
