/*
 * Lets the user type an airport keyword, waits 500 ms after the last edit, then fetches matching
 * airports and lists them. Every text change clears the list, shows the spinner, flags the
 * previous CustomThread off and starts a new one, so a superseded wait is skipped if it has not
 * yet fired. A wait that does fire calls initialAirportService on the UI thread. Replies feed
 * OnCallbackGetInternationalCity, which shows an error panel, a not-found text or a fresh
 * InternationalCityAdapter. A tap on a listed city comes back through OnCallbackSelectCity, is
 * relayed to the listener given by setListener, and closes the screen with a back press.
 */
package ir.jalvetix.internationalflight.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.utils.WrapContentLinearLayoutManager;
import ir.jalvetix.internationalflight.adapter.InternationalCityAdapter;
import ir.jalvetix.internationalflight.interfaces.ICallbackInternationalCity;
import ir.jalvetix.internationalflight.interfaces.ICallbackSelectInternationalCity;
import ir.jalvetix.internationalflight.model.CityModel;
import ir.jalvetix.internationalflight.service.AirportService;
import ir.jalvetix.utils.AppConfig;

/**
 * Acts as its own selection callback for the adapter, so it can forward the pick and then close
 * itself.
 */
public class SearchAirportFragment extends Fragment implements View.OnClickListener, ICallbackInternationalCity, ICallbackSelectInternationalCity {

    private EditText etKeyword;
    private ICallbackSelectInternationalCity listener;
    private ImageView imgBack , imgClear;
    private RecyclerView recyclerView;
    /**
     * The most recently started debounce; earlier ones have had isRun set to false.
     */
    private CustomThread customThread;
    private RelativeLayout rvError;
    /**
     * Passed unchanged to each InternationalCityAdapter; its meaning is left to the adapter and
     * the listener.
     */
    private String fromOrTo;
    private ProgressBar progressBar;
    private TextView tvNotExist;


    public SearchAirportFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Call this before a city can be picked: OnCallbackSelectCity calls listener directly, so an
     * unset listener throws NullPointerException.
     */
    public void setListener(ICallbackSelectInternationalCity listener, String fromOrTo) {
        this.listener = listener;
        this.fromOrTo = fromOrTo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_international_search_city, container, false);
        bindView(view);
        setOnClickListener();
        setTextChangeListener();
        return view;
    }

    private void bindView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress_list);
        imgBack = (ImageView) view.findViewById(R.id.touch_back);
        imgClear = (ImageView) view.findViewById(R.id.clear_btn);
        etKeyword = (EditText) view.findViewById(R.id.keyword);
        recyclerView = (RecyclerView) view.findViewById(R.id.resultList);
        rvError = (RelativeLayout) view.findViewById(R.id.error_layout);
        tvNotExist = (TextView) view.findViewById(R.id.tv_not_exist);
    }

    private void setOnClickListener() {
        imgBack.setOnClickListener(this);
        imgClear.setOnClickListener(this);
        rvError.setOnClickListener(this);
    }
    private void setTextChangeListener() {
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the adapter hides stale results at once, before the new search is even
                // sent.
                recyclerView.setAdapter(null);
                beforeInitialService();
                createThread();
            }
        });
    }

    private void beforeInitialService() {
        rvError.setVisibility(View.GONE);
        tvNotExist.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void initialAirportService(final String s) {
        AirportService airportService = new AirportService(new ICallbackInternationalCity() {
            @Override
            public void OnCallbackGetInternationalCity(CityModel cityModel) {
                // A reply for a keyword the user has since changed is dropped; the newer one's shows.
                if (s.equals(etKeyword.getText().toString().trim()))
                    SearchAirportFragment.this.OnCallbackGetInternationalCity(cityModel);
            }
        });
        // The URL is the base URL plus api/ExFlight/airport/ plus the keyword, so the keyword lon
        // gives ...api/ExFlight/airport/lon; no query params are sent.
        airportService.getAirportList(getContext(),null, AppConfig.getBaseUrl() + "api/ExFlight/airport/" + s);
    }

    @Override
    public void OnCallbackGetInternationalCity(CityModel cityModel) {
        // The spinner and the not-found text are reset first, so each reply starts from a blank
        // state.
        progressBar.setVisibility(View.GONE);
        tvNotExist.setVisibility(View.GONE);
        // A null model from a failed request, a null item list or an unsuccessful flag all show
        // the tappable error panel; an empty list shows the not-found text instead.
        if(cityModel != null && cityModel.getResultItem() != null && cityModel.getSuccessfull()){
            if(cityModel.getResultItem().size() == 0){
                tvNotExist.setVisibility(View.VISIBLE);
            }else{
                // A new adapter and layout manager are built for every reply, replacing the list
                // wholesale.
                InternationalCityAdapter adapter = new InternationalCityAdapter(getContext(),getActivity(),cityModel ,this , fromOrTo);
                this.recyclerView.setHasFixedSize(true);
                WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext() , LinearLayoutManager.VERTICAL , false);
                this.recyclerView.setLayoutManager(manager);
                this.recyclerView.setAdapter(adapter);
            }
        }else{
            rvError.setVisibility(View.VISIBLE);
        }
    }

    private void createThread() {
        if(customThread != null){
            // This only flags the old wait; its thread keeps sleeping and does nothing once it
            // sees the flag off. A wait that has already passed its check is not stopped.
            customThread.isRun = false;
        }

        customThread = new CustomThread();
        customThread.isRun = true;
        customThread.getThread();


    }

    // Delays the search briefly; a newer keystroke cancels this one by clearing isRun.
    class CustomThread {
        public boolean isRun = true;

        public void getThread() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // An interrupted sleep is ignored, and the check below then runs early.
                    try {Thread.sleep(500);} catch (Exception ignored) {}
                    // getActivity is null once the fragment is detached, so a late wait does
                    // nothing.
                    Activity activity = getActivity();
                    if (isRun && activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The keyword is read when the wait fires, not at the keystroke;
                                // an empty box only hides the spinner, because the list was
                                // already cleared.
                                if(!etKeyword.getText().toString().trim().equals("")){
                                    initialAirportService(etKeyword.getText().toString().trim());
                                }else{
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.touch_back:
                hideKeyboard();
                getActivity().onBackPressed();
                break;
            case R.id.clear_btn:
                // This goes through the TextWatcher like any edit: the list is cleared and the
                // spinner shown, then the debounce hides it again because the text is empty.
                etKeyword.setText("");
                break;
            case R.id.error_layout:
                // Retry skips the 500 ms wait and searches the current keyword at once.
                beforeInitialService();
                initialAirportService(etKeyword.getText().toString().trim());
                break;
        }
    }
    public void hideKeyboard() {
        // Does nothing when no view has focus, because then there is no window token to pass.
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void OnCallbackSelectCity(CityModel.ResultItem resultItem, String model) {
        // The listener is notified before the keyboard is hidden and the screen is popped.
        listener.OnCallbackSelectCity(resultItem,model);
        hideKeyboard();
        getActivity().onBackPressed();

    }
}
