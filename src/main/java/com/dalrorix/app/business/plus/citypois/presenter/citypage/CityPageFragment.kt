/*
 * Shows one city's page: it reads the city id from navigation arguments, asks the view model for
 * categories and points of interest, and renders them in a horizontal and a vertical list.
 * Requests start in onCreate, while observers and views are attached in onViewCreated, so LiveData
 * hands each observer its latest value when it subscribes. Item clicks from both adapters go
 * through handleNavigationEvent, which opens the matching destination with a Bundle.
 */
package com.dalrorix.app.business.plus.citypois.presenter.citypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalrorix.app.databinding.CityPageBinding
import com.dalrorix.uikit.component.stateview.model.empty.EmptyState
import com.dalrorix.uikit.component.stateview.model.empty.EmptyStateModel
import com.dalrorix.uikit.component.stateview.model.empty.StateButtonModel
import com.dalrorix.uikit.extensions.showLayout
import logging.Logger

class CityPageFragment : Fragment() {

    private val viewModel: CityPageViewModel by viewModel()
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CityPageBinding
    private val args by navArgs<CityPageFragmentArgs>()
    private lateinit var cityId: String
    private var cityName: String? = null
    private var categoryId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before fetchPois here and before the retry in showError, both of which read
        // it.
        cityId = args.cityIdArg

        // Setting LoadingState before the request means observers added later receive it first,
        // unless a result has already replaced it.
        viewModel.categoriesLiveData.value = LoadingState
        viewModel.loadCategories(1, 10, true)
        // The POI request is paired with a LoadingState on refreshTrigger rather than on
        // poisLiveData.
        viewModel.refreshTrigger.value = LoadingState
        viewModel.fetchPois(cityId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CityPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so observers stop when the view is destroyed even though the
        // fragment and view model live on.
        viewModel.categoriesLiveData?.observe(viewLifecycleOwner, CategoriesObserver(this))
        viewModel.poisLiveData?.observe(viewLifecycleOwner, PoisObserver(this))
        viewModel.refreshTrigger?.observe(viewLifecycleOwner, RefreshObserver(this))

        // The gallery gets the activity's fragment manager, not this fragment's
        // childFragmentManager.
        binding.content.gallery.setSupportFragmentManager(requireActivity().supportFragmentManager)
        binding.content.showMoreContent.setOnClickListener(ShowMoreClickListener(1, this))
        binding.content.showMoreContent.setOnClickListener(TimetableClickListener(1, this))
        binding.content.recyclerViewCategories.apply {
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(ItemSpacingDecoration())
            // First access here builds the lazy adapter, which then outlives view recreation.
            adapter = categoriesAdapter
        }
        binding.mainCityRecycler.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = poisAdapter
        }
        Logger.log(view)
    }

    fun showLoading() {
        binding.stateView.visibility = View.VISIBLE
        // Inflates the loading layout into the shared stateView, which showError also reuses.
        showLayout(R.layout.citypage_loading, binding.stateView)
    }

    /**
     * Retry only repeats the POI request from onCreate; categories are not reloaded.
     */
    fun showError(message: String) {
        binding.stateView.setState(
            EmptyState(
                EmptyStateModel(
                    title = resources.getString(R.string.server_error_title),
                    description = resources.getString(R.string.server_error_subtitle),
                    image = R.drawable.ic_warning_orange_gradiant,
                    button = StateButtonModel(getString(R.string.retry)),
                    onButtonClick = {
                        viewModel.refreshTrigger.value = LoadingState
                        viewModel.fetchPois(cityId)
                    }
                )
            )
        )
    }

    /**
     * The callback sends every item click from this adapter into handleNavigationEvent.
     */
    val categoriesAdapter: CategoriesAdapter by lazy {
        CategoriesAdapter().apply {
            callback = { handleNavigationEvent(it) }
        }
    }

    val poisAdapter: PoisAdapter by lazy {
        PoisAdapter().apply {
            callback = { handleNavigationEvent(it) }
        }
    }

    fun handleNavigationEvent(event: NavigationEvent) {
        // Events that are neither category nor POI clicks fall through with no navigation.
        when (event) {
            is CategoryClickEvent -> {
                // A category click must carry a non-null id, or this throws NullPointerException.
                val categoryId = event.categoryId!!
                findNavController().navigate(
                    R.id.city_page_to_city_pois,
                    Bundle().apply {
                        // Arguments are passed as raw string keys instead of through generated
                        // directions.
                        putString("CityIdArg", cityId)
                        putString("CategoryIdArg", categoryId)
                    }
                )
            }
            is PoiClickEvent -> {
                val poiId = event.poiId
                findNavController().navigate(
                    R.id.poi_details_nav,
                    Bundle().apply {
                        putString("poiId", poiId)
                    }
                )
            }
        }
    }
}
