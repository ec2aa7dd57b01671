/*
 * Shows a tour's details screen. It takes the navigation model from the nav arguments, fills in a
 * passenger and price summary, sets up five tabbed pages, and asks the view model to fetch details
 * by search key and id. onCreateView must run before onViewCreated, because it assigns the
 * lateinit binding that every other method reads. Loading state and results come back through two
 * LiveData observers tied to the view lifecycle, and enableUserInput turns tab and pager input
 * back on.
 */
package com.dalrorix.app.business.tour.details.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.tabs.TabLayoutMediator
import com.dalrorix.app.databinding.FragmentTourDetailsBinding
import com.dalrorix.app.business.tour.homesearch.citysearch.presentation.prepareRootView
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem

class TourDetailsFragment : Fragment(R.layout.fragment_tour_details) {

    lateinit var binding: FragmentTourDetailsBinding
    private lateinit var tourDetailsHotelViewPagerAdapter: HotelDetailsPagerAdapter
    private val argsViewModel by navArgs<TourDetailsArgsViewModel>()
    val viewModel: TourDetailsViewModel by viewModel()
    /**
     * Built on first access and then cached; the order matches the five tab pages passed to the
     * pager below.
     */
    val tabTitles by lazy {
        arrayOf(
            context?.getString(R.string.tour_details_tab_rooms).toString(),
            context?.getString(R.string.tour_details_tab_transports).toString(),
            context?.getString(R.string.tour_details_tab_cancellations).toString(),
            context?.getString(R.string.tour_details_tab_services).toString(),
            context?.getString(R.string.tour_details_tab_documents).toString()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When the arguments carry no model, the view model's current navigationModel stays in
        // place, and the summary and fetch below read that one.
        argsViewModel.navigationModel?.let {
            viewModel.navigationModel = it
        }

        with(binding) {
            toolbar.bindContent(
                title = getString(R.string.tour_details_title),
                startArea = StartAreaItem(
                    icon = R.drawable.ic_arrow_right_filled,
                    actionButton = BackClickListener(this@TourDetailsFragment)
                ),
                backgroundColor = R.color.white
            )

            with(viewModel.navigationModel) {
                val passengerCount = passengerCount
                val totalPrice = totalPrice
                passengerCountTextView.setText(getString(
                    R.string.tour_details_sum_passenger_count,
                    passengerCount
                ))
                // toLong drops the fraction, so 1234.9 becomes "1234" and then "1,234".
                val totalPriceText = totalPrice.toLong().toString()
                val stringBuilder = StringBuilder(totalPriceText)
                var digitCount = 0
                // Insert a thousands separator every three digits, counting from the right
                for (length in totalPriceText.length downTo 1) {
                    if (++digitCount == 3) {
                        val insertIndex = length - 1
                        // Skipping index 0 keeps a length that is a multiple of three, such as
                        // "123456", from getting a leading comma, so it ends as "123,456".
                        if (insertIndex > 0) {
                            stringBuilder.insert(insertIndex, ",")
                        }
                        digitCount = 0
                    }
                }
                totalPriceTextView.setText(stringBuilder.toString())
            }

            tourDetailsHotelViewPagerAdapter = HotelDetailsPagerAdapter(
                this@TourDetailsFragment,
                listOf(
                    TourDetailsTabFragment.newInstance(TourDetailsTabType.ROOMS),
                    TourDetailsTabFragment.newInstance(TourDetailsTabType.TRANSPORTS),
                    TourDetailsTabFragment.newInstance(TourDetailsTabType.CANCELLATIONS),
                    TourDetailsTabFragment.newInstance(TourDetailsTabType.SERVICES),
                    TourDetailsTabFragment.newInstance(TourDetailsTabType.DOCUMENTS)
                )
            )
            viewPager.adapter = tourDetailsHotelViewPagerAdapter
            // TabLayoutMediator makes one tab per pager page and hands each one to the
            // configurator to set up.
            TabLayoutMediator(
                tabLayout,
                viewPager,
                TabConfigurator(this@TourDetailsFragment)
            ).attach()
            // Both observers are attached before the fetch starts and follow viewLifecycleOwner,
            // so they stop when the view is destroyed; a null LiveData gets no observer.
            viewModel.stateLiveData?.observe(viewLifecycleOwner, StatusObserver(this@TourDetailsFragment))
            viewModel.resultLiveData?.observe(viewLifecycleOwner, ResultObserver(this@TourDetailsFragment))

            buyButton.setOnClickListener(ActionClickListener(2, this@TourDetailsFragment))

            viewModel.navigationModel.also { args ->
                viewModel.fetchTourDetails(
                    searchKey = args.searchKey,
                    id = args.id
                )
            }
        }
    }

    /**
     * This override returns its own inflated view, so the layout given to the Fragment constructor
     * is not inflated a second time.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTourDetailsBinding.bind(inflater.inflate(R.layout.fragment_tour_details, container, false))
        prepareRootView(binding.root)
        return binding.root
    }

    /**
     * Re-enables taps on the tab layout and swipes on the pager.
     */
    fun enableUserInput() {
        binding.run {
            tabLayout.setTouchEnabled(true)
            viewPager.isUserInputEnabled = true
        }
    }

    private companion object {
        const val INITIAL_INDEX = 0
    }
}
