/*
 * Screen for picking a tour origin or destination city. The cityId navigation argument is read in
 * onCreate and used to request suggested cities each time onCreateView builds the view.
 * onViewCreated then sets the toolbar for origin or destination mode and hooks the keyword field,
 * the debounced keyword stream and the state stream to their handlers. The screen's own view model
 * does the searching, and a TourSearchViewModel shared across the tour graph supplies the origin
 * city.
 */
package com.dalrorix.app.business.tour.homesearch.citysearch.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.dalrorix.app.databinding.TourCitySearchBinding
import ir.jalvetix.R
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import com.dalrorix.app.business.tour.homesearch.search.presenter.TourSearchViewModel

class TourCitySearchFragment : Fragment(R.layout.fragment_city_search) {

    /**
     * Assigned in onCreateView. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: TourCitySearchBinding

    /**
     * isSource picks the toolbar title and whether a subtitle may appear. cityId seeds the first
     * suggestion request.
     */
    val navArgs: TourCitySearchFragmentArgs by navArgs()

    var initialCityId: Int? = null

    /**
     * Scoped to this fragment, so it is a different instance from sharedViewModel.
     */
    val viewModel: TourCitySearchViewModel by viewModel()

    // shared with the rest of the tour navigation graph
    val sharedViewModel: TourSearchViewModel by lazy {
        // Getting this store requires the tour graph to be on the back stack. The first access
        // happens in onViewCreated, after the fragment is hosted.
        val store = findNavController().getViewModelStoreOwner(R.id.tour).viewModelStore
        // Passing the graph's store makes it own the instance, so fragments in that graph
        // resolving it this way get the same object.
        GlobalContext.get().getViewModel(ViewModelParameter(TourSearchViewModel::class, null, null, Bundle(), store, null))
    }

    val adapter: TourCityAdapter by lazy {
        TourCityAdapter().apply {
            // Built once, on the adapter's first access.
            onItemClick = CityClickListener(this@TourCitySearchFragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which sends initialCityId in the first request.
        initialCityId = navArgs.cityId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TourCitySearchBinding.inflate(inflater, container, false)
        prepareRootView(binding.root)
        // Runs on every view recreation, so suggestions are requested again with the same
        // initialCityId.
        viewModel.execute(
            SuggestedCitiesRequest(viewModel, initialCityId, null, null)
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // setup toolbar
        binding.tourCitySearchToolbar.bindContent(
            title = this.getString(
                if (navArgs.isSource)
                    R.string.city_search_source
                else
                    R.string.city_search_destination
            ),
            showBackButton = true,
            startArea = StartAreaItem(
                icon = R.drawable.ic_arrow_right_filled,
                actionButton = NavigateBackAction(this)
            ),
        )

        if (navArgs.isSource.not()) {
            // Read once, not observed. A blank name such as "  " shows no subtitle.
            if (sharedViewModel.selectedOriginCity.value?.cityName.isNullOrBlank().not()) {
                binding.tourCitySearchToolbar.setSubTitleText(
                    this@TourCitySearchFragment.getString(
                        R.string.tour_search_origin_city,
                        sharedViewModel.selectedOriginCity.value?.cityName
                    )
                )
            }
        }

        binding.keywordTextInputLayout.setEndIconOnClickListener(FragmentClickListener(3, this))

        // debounce the keyword typed by the user before searching
        viewModel.keyword.debounce(1000L, lifecycleScope)
            .observe(viewLifecycleOwner, KeywordObserver(this))

        // observer to handle state changes
        viewModel.state.observe(viewLifecycleOwner, StateObserver(this))

        // Each view creation adds a new watcher to the freshly inflated field.
        binding.keywordTextInputEditText.addTextChangedListener(KeywordTextWatcher(this))

    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
