/*
 * Runs a city picker for international flights. At start it binds the views, sets the mode from
 * the intent, fills the list from the popular-city cache or from an empty-keyword search, loads up
 * to three recent cities from the stored JSON, and only then attaches the text watcher. Each edit
 * clears the results, switches between popular mode (recent and popular cities) and search mode,
 * and restarts a 500 ms delayed search. A response whose keyword no longer matches the input is
 * dropped. A pick is stored as origin or destination in the session search. In auto-select mode,
 * picking an origin keeps the screen open for the destination, shows the origin in a bar and
 * removes it from both lists.
 */
package ir.jalvetix.internationalflight.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.CityService;
import ir.jalvetix.helper.retrofit.model.city.CitySearchResponse;
import ir.jalvetix.internationalflight.adapter.CityResultAdapter;
import ir.jalvetix.internationalflight.adapter.RecentCityAdapter;
import ir.jalvetix.internationalflight.cache.CityCache;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.widget.DataLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user pick an origin or destination city. The choice is written into
 * SearchSession.getInternationalFlightSearch(), not returned through the intent.
 */
public class SearchCityActivity extends BaseActivity implements View.OnClickListener, DataLoadListener
{
	private EditText keywordInput;
	private RecyclerView resultList;
	private RecyclerView recentList;
	private ImageView clearButton;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private RelativeLayout selectedItemLayout;
	private TextView cityNameText;
	private TextView errorMessageText;
	private TextView popularCityTitle;
	private ImageView backButton;
	private ImageView deleteItemButton;
	private ImageView errorBackgroundImage;
	private ImageView businessIcon;
	private boolean isOrigin = false;
	private CitySearchResponse recentCities;
	private RecentCityAdapter recentAdapter;
	private CityResultAdapter resultAdapter;
	private List<CitySearchResponse.CityItem> cities = new ArrayList<>();
	/**
	 * Holds the one pending delayed search, so the next keystroke can switch it off.
	 */
	private SearchCityActivity.DelayedSearch delayedSearch;
	private View firstDivider;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_city_international);
		// The views must be bound first, because updateStepper and setupClickListeners dereference
		// these fields.
		bindTwoWayIcons();
		updateStepper();
		setupClickListeners();
		// The watcher is attached last, so clearing the keyword during setup in
		// updateStepperLayout does not start a search.
		bindOneWayIcons();
		GlobalApplication.trackScreen("InternationalFlightSearchCity");
	}
	
	private void setupWindow()
	{
		if (delayedSearch != null)
		{
			// Switching off the previous search means that only the last keystroke in a 500 ms
			// burst reaches the network. Typing "t", "e", "h" quickly runs one search, for "teh".
			delayedSearch.active = false;
		}
		delayedSearch = new SearchCityActivity.DelayedSearch();
		delayedSearch.active = true;
		delayedSearch.scheduleSearch();
	}
	
	private void bindOneWayIcons()
	{
		keywordInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Removing the adapter keeps results for the old text from staying on screen while
				// the new search waits.
				resultList.setAdapter(null);
				updateSearchState();
				setupWindow();
			}
		});
	}
	
	private void bindTwoWayIcons()
	{
		resultList = (RecyclerView) findViewById(R.id.result_list);
		recentList = (RecyclerView) findViewById(R.id.recent_search);
		clearButton = (ImageView) findViewById(R.id.clear_btn);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		keywordInput = (EditText) findViewById(R.id.keyword);
		backButton = (ImageView) findViewById(R.id.touch_back);
		errorMessageText = (TextView) findViewById(R.id.error_message_top);
		errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
		errorBackgroundImage = (ImageView) findViewById(R.id.error_background_image);
		popularCityTitle = (TextView) findViewById(R.id.popular_city_title);
		firstDivider = findViewById(R.id.first_divider);
		selectedItemLayout = (RelativeLayout) findViewById(R.id.selected_item_international);
		cityNameText = (TextView) findViewById(R.id.tv_city_name);
		deleteItemButton = (ImageView) findViewById(R.id.delete_item);
		businessIcon = (ImageView) findViewById(R.id.business_icon);
	}
	
	private void initApplication()
	{
		recentCities = new Gson().fromJson(SessionHelper.getRecentInternationalCities(), CitySearchResponse.class);
		// A null parse result or an empty stored list hides the recent list. INVISIBLE keeps its
		// space here, while updateSearchState uses GONE.
		if (recentCities != null && recentCities.getData().getItems().size() > 0)
		{
			recentList.setVisibility(View.VISIBLE);
			setupRecentAdapter();
		}
		else
		{
			recentList.setVisibility(View.INVISIBLE);
		}
	}
	
	private void updateStepper()
	{
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			getWindow().setStatusBarColor(getResources().getColor(R.color.search_city_status_bar_color));
		}
		// The extra "from" set to true means the user is choosing the origin; the default is
		// destination.
		isOrigin = getIntent().getBooleanExtra("from", false);
		resultList.setHasFixedSize(true);
		recentList.setHasFixedSize(true);
		recentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		updateHints();
		// With no cached popular list, the empty-keyword search fetches it and the response then
		// fills CityCache.
		if (CityCache.getInstance().getCities() == null)
		{
			searchCities("");
		}
		else
		{
			showCachedCities();
		}
		initApplication();
		// Opened for the destination with an origin already chosen, the screen shows that origin
		// in the bar and takes it out of the lists.
		if (!isOrigin)
		{
			if (!TextUtils.isEmpty(ViewUtils.getCityTitle(SearchSession.getInternationalFlightSearch().getOriginCityModel())))
			{
				updateStepperLayout(true);
				clearCurrentActivity();
			}
		}
	}
	
	private void clearCurrentActivity()
	{
		if (!TextUtils.isEmpty(SearchSession.getInternationalFlightSearch().getOriginCityModel().getCode()))
		{
			// resetOrigin rebuilds the recent and popular lists first, so the removals below work
			// on fresh lists rather than on ones already filtered.
			resetOrigin();
			if (recentCities != null)
			{
				for (int i = 0; i < recentCities.getData().getItems().size(); i++)
				{
					if (recentCities.getData().getItems().get(i).getCode().equals(SearchSession.getInternationalFlightSearch().getOriginCityModel().getCode()))
					{
						// Only the first entry with the origin's code is removed. The range
						// notification then rebinds the rows that moved up one position.
						recentCities.getData().getItems().remove(i);
						recentAdapter.notifyItemRemoved(i);
						recentAdapter.notifyItemRangeChanged(i, recentCities.getData().getItems().size());
						break;
					}
				}
			}
			
			if (cities != null)
			{
				for (int i = 0; i < cities.size(); i++)
				{
					if (cities.get(i).getCode().equals(SearchSession.getInternationalFlightSearch().getOriginCityModel().getCode()))
					{
						cities.remove(i);
						resultAdapter.notifyItemRemoved(i);
						resultAdapter.notifyItemRangeChanged(i, cities.size());
						break;
					}
				}
			}
		}
	}
	
	private void resetOrigin()
	{
		// After the session value is cleared, the lists are rebuilt from the stored recent JSON
		// and the popular cache, which undoes any earlier removal of the origin.
		SearchSession.setRecentCities((CitySearchResponse) null);
		initApplication();
		showCachedCities();
	}
	
	private void showCachedCities()
	{
		if (CityCache.getInstance().getCities() != null)
		{
			showResults(CityCache.getInstance().getCities().getData().getItems());
		}
	}
	
	public void saveRecentCity(CitySearchResponse.CityItem secondCityLocation)
	{
		// The stored JSON is parsed again here rather than using recentCities, so the saved list
		// ignores removals made on screen.
		CitySearchResponse city = new Gson().fromJson(SessionHelper.getRecentInternationalCities(), CitySearchResponse.class);
		if (city != null && city.getData().getItems().size() > 0)
		{
			boolean find = false;
			for (int i = 0; i < city.getData().getItems().size(); i++)
			{
				// Duplicates are matched by name, not by code. A city already present leaves the
				// order unchanged, but the list is still written back.
				if (city.getData().getItems().get(i).getName().equals(secondCityLocation.getName()))
				{
					find = true;
				}
			}
			if (!find)
			{
				// Keep at most three recent cities, newest first
				if (city.getData().getItems().size() == 3)
				{
					// For example, with [A,B,C] stored, picking D gives [D,A,B], and picking B
					// leaves [A,B,C] as it is.
					city.getData().getItems().remove(city.getData().getItems().size() - 1);
				}
				city.getData().getItems().add(0, secondCityLocation);
			}
			SessionHelper.setRecentInternationalCities(new Gson().toJson(city));
		}
		else
		{
			// With nothing stored, a new response is built that wraps a single-item list.
			CitySearchResponse firstCityLocation = new CitySearchResponse();
			CitySearchResponse.CityResults cityResults = new CitySearchResponse.CityResults();
			List<CitySearchResponse.CityItem> list = new ArrayList<>();
			list.add(secondCityLocation);
			cityResults.setItems(list);
			firstCityLocation.setData(cityResults);
			SessionHelper.setRecentInternationalCities(new Gson().toJson(firstCityLocation));
		}
	}
	
	private void isStepVisible(int positionS2)
	{
		if (isOrigin)
		{
			// The position indexes cities, the same list the result adapter shows after the origin
			// has been filtered out.
			SearchSession.getInternationalFlightSearch().setOriginCityModel(cities.get(positionS2));
		}
		else
		{
			SearchSession.getInternationalFlightSearch().setDestinationCityModel(cities.get(positionS2));
		}
		finishWithSelection();
	}
	
	private void selectRecentCity(int positionS2)
	{
		if (isOrigin)
		{
			SearchSession.getInternationalFlightSearch().setOriginCityModel(recentCities.getData().getItems().get(positionS2));
		}
		else
		{
			SearchSession.getInternationalFlightSearch().setDestinationCityModel(recentCities.getData().getItems().get(positionS2));
		}
		finishWithSelection();
	}
	
	private void finishWithSelection()
	{
		// In auto-select mode, an origin pick stays on this screen and moves on to the
		// destination, while a destination pick returns RESULT_OK. Without the flag, any pick just
		// closes the screen.
		if (getIntent().getBooleanExtra("isAutoSelect", false))
		{
			if (isOrigin)
			{
				// updateStepperLayout sets isOrigin to false before the lists are rebuilt, so
				// showResults already excludes the new origin.
				updateStepperLayout(true);
				clearCurrentActivity();
			}
			else
			{
				setResult(RESULT_OK, new Intent());
				finish();
			}
		}
		else
		{
			finish();
		}
	}
	
	private void setupClickListeners()
	{
		clearButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		errorLayout.setOnClickListener(this);
		deleteItemButton.setOnClickListener(this);
	}
	
	private void setupRecentAdapter()
	{
		recentAdapter = new RecentCityAdapter(recentCities);
		recentAdapter.setListener(this);
		recentList.setAdapter(recentAdapter);
		recentList.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.clear_btn:
				keywordInput.setText("");
				break;
			case R.id.touch_back:
				ViewUtils.hideKeyboard(SearchCityActivity.this);
				finish();
				break;
			case R.id.error_layout:
				// Retry resets the views, then searches the current text without trimming it. The
				// response check compares trimmed text, so the result is still accepted.
				updateSearchState();
				searchCities(keywordInput.getText().toString());
				break;
			case R.id.delete_item:
				// Deleting the origin hides the bar, returns to origin mode, clears the session
				// origin and reloads the full lists.
				updateStepperLayout(false);
				resetOrigin();
		}
	}
	
	private void updateStepperLayout(boolean isVisible)
	{
		if (isVisible)
		{
			selectedItemLayout.setVisibility(View.VISIBLE);
			isOrigin = false;
			// The bar reads "<city>,<country>-<name>" with no spaces around the separators.
			cityNameText.setText(String.format("%s,%s-%s", SearchSession.getInternationalFlightSearch().getOriginCityModel().getCity().getName(), SearchSession.getInternationalFlightSearch().getOriginCityModel().getCity().getCountry().getName(), SearchSession.getInternationalFlightSearch().getOriginCityModel().getName()));
			businessIcon.setImageResource(R.drawable.ic_flight_takeoff);
			// Once the watcher is attached, clearing the text starts a new popular-mode refresh
			// and a delayed search.
			keywordInput.getText().clear();
		}
		else
		{
			selectedItemLayout.setVisibility(View.GONE);
			isOrigin = true;
			// Setting the origin to null is why showResults checks for null before it compares
			// codes.
			SearchSession.getInternationalFlightSearch().setOriginCityModel(null);
		}
		updateHints();
	}
	
	private void updateHints()
	{
		if (isOrigin)
		{
			popularCityTitle.setText(getString(R.string.popular_origin));
			keywordInput.setHint(String.format(Locale.ENGLISH, "%s %s", getString(R.string.country_city_airport), getString(R.string.origin)));
		}
		else
		{
			popularCityTitle.setText(getString(R.string.popular_destination));
			keywordInput.setHint(String.format(Locale.ENGLISH, "%s %s", getString(R.string.country_city_airport), getString(R.string.destination)));
		}
	}
	
	private void updateSearchState()
	{
		ViewUtils.hideError(errorLayout);
		ViewUtils.setLoading(loadingLayout, true);
		// Text made only of spaces counts as empty, which selects popular mode. In that mode the
		// recent list shows only when it has items.
		if (keywordInput.getText().toString().trim().isEmpty())
		{
			popularCityTitle.setVisibility(View.VISIBLE);
			firstDivider.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.GONE);
			if (recentCities == null || recentCities.getData().getItems().size() <= 0)
			{
				recentList.setVisibility(View.GONE);
			}
			else
			{
				recentList.setVisibility(View.VISIBLE);
			}
			
			if (CityCache.getInstance().getCities() == null)
			{
				searchCities("");
			}
			else
			{
				showCachedCities();
			}
		}
		else
		{
			popularCityTitle.setVisibility(View.GONE);
			recentList.setVisibility(View.GONE);
			firstDivider.setVisibility(View.GONE);
			clearButton.setVisibility(View.VISIBLE);
		}
	}
	
	private void searchCities(String query)
	{
		ViewUtils.hideError(errorLayout);
		ViewUtils.setLoading(loadingLayout, true);
		// The keyword is placed into a filter string, so "teh" becomes q={ct:"teh"}; its
		// backslashes and quotes are escaped so they stay inside the quoted value.
		String Query = "q={ct:\"FILTER_KEY\"}";
		Query = Query.replace("FILTER_KEY", query.replace("\\", "\\\\").replace("\"", "\\\""));
		CityService service = RetrofitApi.getInstance().createService(CityService.class);
		final Call<CitySearchResponse> call = service.searchCities(Query, 1, 10);
		final String finalQuery = query;
		call.enqueue(new RetrofitCallback<CitySearchResponse>(false)
		{
			@Override
			public void onResponse(Call<CitySearchResponse> call, Response<CitySearchResponse> response, String message)
			{
				// A reply for a keyword the user has since changed is ignored, leaving the loading
				// state to the newer search. Trimmed comparison treats "teh " and "teh" as the
				// same.
				if (!finalQuery.trim().equals(keywordInput.getText().toString().trim())) return;
				ViewUtils.setLoading(loadingLayout, false);
				if (response.body() == null)
				{
					ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageText, AppConfig.ERROR_TYPE_DEFAULT, message);
				}
				else
				{
					CitySearchResponse elements = response.body();
					if (elements.isSuccess())
					{
						// A successful but empty result shows the no-result error instead of an
						// empty list.
						if (elements.getData().getItems().size() == 0)
						{
							ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageText, AppConfig.ERROR_TYPE_DEFAULT, getString(R.string.no_result_found));
						}
						else
						{
							// Only the unfiltered list is cached as the popular cities
							if ((CityCache.getInstance().getCities() == null) && (TextUtils.isEmpty(finalQuery)) && (elements.getData() != null) && (elements.getData().getItems() != null) && (elements.getData().getItems().size() != 0))
							{
								CityCache.getInstance().setCities(elements);
							}
							showResults(elements.getData().getItems());
						}
					}
					else
					{
						// The service's error message is used when present; otherwise a generic
						// service-failure string is shown.
						ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageText, AppConfig.ERROR_TYPE_DEFAULT, elements.getError().getMessage() != null ? elements.getError().getMessage() : getString(R.string.false_service));
					}
				}
			}
			
			@Override
			public void onFailure(Call<CitySearchResponse> call, Throwable throwable, String message)
			{
				// A failure for a stale keyword is also ignored, so it cannot cover the results of
				// the newer search.
				if (!finalQuery.trim().equals(keywordInput.getText().toString().trim())) return;
				ViewUtils.showError(errorLayout, errorBackgroundImage, errorMessageText, AppConfig.ERROR_TYPE_DEFAULT, message);
				ViewUtils.setLoading(loadingLayout, false);
			}
		});
	}
	
	private void showResults(List<CitySearchResponse.CityItem> results)
	{
		// The same list instance is refilled rather than replaced, because the click handlers
		// index cities directly.
		cities.clear();
		cities.addAll(results);
		// In destination mode, the chosen origin is removed from the results by code, first match
		// only. For example, with origin code X, a list [X,Y] shows only Y.
		if (!isOrigin && SearchSession.getInternationalFlightSearch().getOriginCityModel() != null
				&& !TextUtils.isEmpty(SearchSession.getInternationalFlightSearch().getOriginCityModel().getCode()))
		{
			for (int i = 0; i < cities.size(); i++)
			{
				if (SearchSession.getInternationalFlightSearch().getOriginCityModel().getCode().equals(cities.get(i).getCode()))
				{
					cities.remove(i);
					break;
				}
			}
		}
		resultAdapter = new CityResultAdapter(cities, keywordInput.getText().toString());
		resultAdapter.setListener(this);
		// A new adapter and layout manager are set on every refresh, so each result set is drawn
		// from scratch.
		resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		resultList.setAdapter(resultAdapter);
	}
	
	@Override
	public void onRecyclerViewItemClicked(int position, int viewType, View caller)
	{
		switch (viewType)
		{
			// The viewType carries the clicked view's id. Result rows are first saved to the
			// recent list; recent rows are not saved again.
			case R.id.root:
				saveRecentCity(cities.get(position));
				isStepVisible(position);
				break;
			case R.id.root_recent:
				selectRecentCity(position);
				break;
		}
	}
	
	// Runs the search after a short pause unless a newer keystroke has deactivated it
	private class DelayedSearch
	{
		/**
		 * volatile is needed because the flag is written on the UI thread and read on the sleeping
		 * background thread.
		 */
		private volatile boolean active = true;
		
		private void scheduleSearch()
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// An interrupted sleep is ignored, so the active check simply runs early.
						Thread.sleep(500);
					}
					catch (Exception e)
					{
					}
					
					if (active)
					{
						// The search must run on the UI thread because it reads the EditText and
						// changes views. It reads the text as it is when the search runs, not as
						// it was at the keystroke.
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								searchCities(keywordInput.getText().toString().trim());
							}
						});
					}
				}
			}).start();
		}
	}
}
