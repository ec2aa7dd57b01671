/*
 * Shows a city's points of interest as a vertical list under a horizontal category strip, backed
 * by a Koin-provided view model. onCreate passes the navigation arguments to the view model and
 * starts loading categories and the first places; onViewCreated then wires the toolbar, both
 * RecyclerViews and the LiveData observers. Observers, click listeners and the scroll listener all
 * receive this fragment as their link back to the screen.
 */
package com.dalrorix.app.business.plus.citypois.presenter.citypois

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.business.plus.citypois.domain.model.category.CategoryItemModel
import com.dalrorix.app.business.plus.citypois.presenter.citypage.ItemSpacingDecoration
import com.dalrorix.app.business.plus.citypois.presenter.citypage.LoadingState
import com.dalrorix.app.databinding.FragmentCityPoisBinding
import com.dalrorix.uikit.component.stateview.model.empty.EmptyState
import com.dalrorix.uikit.component.stateview.model.empty.EmptyStateModel
import com.dalrorix.uikit.component.stateview.model.empty.StateButtonModel
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import com.dalrorix.uikit.extensions.showLayout
import ir.jalvetix.R
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

class CityPoisFragment : Fragment(R.layout.fragment_city_pois) {
    val viewModel: CityPoisViewModel by viewModel()
    private val args: CityPoisFragmentArgs by navArgs()
    /**
     * Assigned in onCreateView, so onViewCreated and the public view methods depend on that having
     * run first.
     */
    lateinit var binding: FragmentCityPoisBinding

    lateinit var scrollListener: PaginationScrollListener
    /**
     * Not assigned here; it must be set before updateCategorySelection runs, or that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var categoryList: List<CategoryItemModel>

    var isInitialized = true

    /**
     * Lazy, so the adapter is built on first use in onViewCreated and kept by the fragment even if
     * its view is recreated.
     */
    val poisAdapter: PoisAdapter by lazy {
        PoisAdapter().apply {
            listener = PoisClickListener(this@CityPoisFragment)
        }
    }

    private val categoryAdapter: CategoriesAdapter by lazy {
        CategoriesAdapter().apply {
            listener = CategoryClickListener(this@CityPoisFragment)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound before any data arrives so the back action already works.
        setupToolbar("", "")
        // Tied to viewLifecycleOwner, so each observer also receives the latest value, including
        // any posted from onCreate before the view existed.
        viewModel.categoriesState?.observe(viewLifecycleOwner, CategoriesObserver(this))
        viewModel.poisState?.observe(viewLifecycleOwner, PoisObserver(this))
        viewModel.errorState?.observe(viewLifecycleOwner, ErrorObserver(this))
        binding.categoryListView.recyclerViewInboxCategories.let {
            it.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            binding.categoryListView.recyclerViewInboxCategories.addItemDecoration(ItemSpacingDecoration())
            binding.categoryListView.recyclerViewInboxCategories.adapter = categoryAdapter
        }
        binding.cityPoisList.let {
            val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            it.layoutManager = layoutManager
            scrollListener = PaginationScrollListener(layoutManager, this)
            it.addOnScrollListener(scrollListener)
            it.adapter = poisAdapter

        }

        Logger.log(view)

    }

    /**
     * Selects exactly one category by id and clears the rest, then resubmits the list. With ids a,
     * b, c and "b", only b is selected; an unmatched id leaves none selected.
     */
    fun updateCategorySelection(selectedCategoryId: String) {
        categoryList.forEach { category ->
            category.selected = category.id == selectedCategoryId
        }
        categoryAdapter.setItems(categoryList)
    }

    /**
     * Rebinds the whole toolbar on each call; the start area's arrow pops this destination with
     * navigateUp.
     */
    fun setupToolbar(title: String, subtitle: String?) {
        binding.categoryListView.toolbarComponent.bindContent(
            title,
            false,
            subtitle,
            startArea = StartAreaItem(
                icon = R.drawable.layer_list_ic_arrow_right_filled_grey_has_background_white_alpha_65,
                actionButton = {
                    findNavController().navigateUp()
                }
            )
        )
    }

    /**
     * Retry sets categoriesState to LoadingState before calling loadCategories again, so observers
     * switch to loading first; places are not reloaded here.
     */
    fun showError(error: String) {
        binding.stateView.setState(
            EmptyState(
                EmptyStateModel(
                    title = resources.getString(R.string.server_error_title),
                    description = resources.getString(R.string.server_error_subtitle),
                    image = R.drawable.ic_warning_orange_gradiant,
                    button = StateButtonModel(getString(R.string.retry)),
                    onButtonClick = {
                        viewModel.categoriesState.value = LoadingState
                        viewModel.loadCategories(true)
                    }
                )
            )
        )
    }

    /**
     * Clears any existing state, such as the retry screen, before showLayout puts the loading
     * layout into stateView.
     */
    fun showLoading() {
        binding.stateView.resetState()
        showLayout(R.layout.load_more_pois_full_width, binding.stateView)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are copied before any load starts, so both loads see the city's id and
        // name.
        lifecycleScope.launchWhenCreated {
            viewModel.cityId = args.cityIdArg
            viewModel.cityName = args.cityNameArg
            viewModel.loadCategories(true)
            viewModel.poisState.value = LoadingState
            viewModel.loadPois(1, 10, true)
        }
    }

    /**
     * Replaces the default inflation of the constructor's layout id with view binding; runs after
     * onCreate and before onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCityPoisBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {
        const val INITIAL_PAGE = 0
    }
}
