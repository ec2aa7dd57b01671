/*
 * Shows the details of one point of interest chosen through the poiId navigation argument.
 * onCreate reads that argument and asks the shared view model to load the details. onCreateView
 * inflates the binding, and onViewCreated then observes the loaded state and wires the views: a
 * tab pager with its tab titles, the gallery, the add-review button and the back arrow.
 * onActivityCreated runs last and selects the first tab.
 */
package com.dalrorix.app.business.plus.poidetails.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dalrorix.app.databinding.FragmentPoiDetailsBinding
import com.google.android.material.tabs.TabLayoutMediator
import ir.jalvetix.R
import org.koin.androidx.navigation.koinNavGraphViewModel
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem

class PoiDetailsFragment : Fragment(R.layout.fragment_poi_details) {
    /**
     * Copied from the arguments in onCreate and passed on as "poiId" when opening the add-review
     * screen.
     */
    var poiId = ""
    /**
     * Set in onCreateView, which runs before onViewCreated and onActivityCreated; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPoiDetailsBinding
    private lateinit var tabsAdapter: PoiTabsAdapter

    // Shared with the other screens of the poi_details navigation graph
    private val viewModel: PoiDetailsViewModel by koinNavGraphViewModel(R.id.poi_details_nav)
    private val args: PoiDetailsFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If poiDetailsState is null, no observer is added and no update reaches this screen.
        viewModel.poiDetailsState?.observe(viewLifecycleOwner, PoiDetailsStateObserver(this))
        tabsAdapter = PoiTabsAdapter(this)

        binding.pagerContainer.viewPager.adapter = tabsAdapter
        binding.galleryContainer.gallery.setSupportFragmentManager(requireActivity().supportFragmentManager)
        binding.galleryContainer.showMoreContent.setOnClickListener {
        }
        binding.addReviewFab.setOnClickListener {
            findNavController().navigate(R.id.poiShareExperienceDetailFragment, bundleOf("poiId" to poiId))
        }

        // The pager adapter has to be set first, because attach throws IllegalStateException when
        // the ViewPager2 has no adapter.
        TabLayoutMediator(
            binding.tabLayoutInformation,
            binding.pagerContainer.viewPager,
            PoiTabConfigurationStrategy(this)
        ).attach()
        binding.toolbarComponent.setVisibilityForSecondEndImage(View.VISIBLE)
        binding.toolbarComponent.bindContent(
            startArea = StartAreaItem(
                R.drawable.layer_list_ic_arrow_right_filled_grey_has_background_white_alpha_65,
                NavigateUpAction(this)
            )
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If no tab exists at DEFAULT_INDEX (0), getTabAt returns null and nothing is selected.
        binding.tabLayoutInformation.getTabAt(DEFAULT_INDEX)?.select()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        poiId = args.poiId
        viewModel.initPoiDetails(args.poiId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPoiDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
