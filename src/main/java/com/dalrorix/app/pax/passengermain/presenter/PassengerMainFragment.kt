/*
 * Runs the passenger insert or edit screen. onCreateView inflates the binding, then onViewCreated
 * copies the navigation model into the view model and builds one PassengerFragment page per rule
 * segment. The pages go into a ViewPager, and tabs are shown only when there are two or more
 * segments. In edit mode it preselects the tab for the identification the passenger already has.
 * Observers and the public helpers let other classes save the passenger, toggle the save button
 * and read page titles.
 */
package com.dalrorix.app.pax.passengermain.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.tabs.TabLayoutMediator
import com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.PassengerFragment
import com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.model.navigation.PassengerFragmentNavigationModel
import com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.model.navigation.PassengerSegmentEnum
import com.dalrorix.app.databinding.PassengerMainBinding
import com.dalrorix.uikit.extensions.hide
import com.dalrorix.uikit.extensions.show
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalrorix.app.pax.passengermain.presenter.model.navigation.PassengerStateMode
import com.dalrorix.uikit.component.toolbar.model.ButtonItem
import com.dalrorix.uikit.component.toolbar.model.ButtonStyle
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import logging.Logger
import util.ScreenSetup

class PassengerMainFragment : Fragment(R.layout.fragment_passenger_main) {

    private var binding: PassengerMainBinding? = null

    private val navArgs: PassengerMainNavArgs by navArgs()

    private val viewModel: PassengerViewModel by viewModel()

    // One page per segment of the passenger rules.
    private val passengerFragments: ArrayList<Fragment> by lazy {
        arrayListOf<Fragment>().apply {
            // The list is lazy, so it is first built at the adapter line in onViewCreated, after
            // the navigation values are copied into the view model; building it earlier would read
            // unset rules. If rules or segments are null the list is empty, while fieldRules!!
            // throws when segments exist but fieldRules is null.
            viewModel.rules?.segments?.forEachIndexed { _, segment ->
                val model = PassengerFragmentNavigationModel(
                    viewModel.stateMode,
                    viewModel.passenger,
                    segment.type,
                    segment.fields,
                    viewModel.rules?.fieldRules!!
                )
                val bundle = Bundle()
                // Each page gets its own Bundle holding its own model under the same key.
                bundle.putParcelable("passengerFragmentNavigationModel", model)
                val fragment = PassengerFragment()
                fragment.arguments = bundle
                add(fragment)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The screen name is logged only when the navigation model is in profile mode.
        if (navArgs.model?.isProfileMode == true) {
            Logger.logParentScreenName(binding?.root)
        }

        // These copies must come before stateMode is read for the title and before the lazy page
        // list is built. If the navigation model is null, the view model keeps whatever values it
        // already had.
        viewModel.let { viewModel ->
            navArgs.model?.let {
                viewModel.rules = it.passengerRulesModel
                viewModel.stateMode = it.passengerStateMode
                viewModel.passenger = it.passenger
                viewModel.positionInList = it.positionInList
            }
        }

        viewModel.stateMode.let {
            // Any state other than INSERT or EDIT falls back to the insert title.
            val title: String = when (it) {
                PassengerStateMode.INSERT -> getString(R.string.passenger_insert)
                PassengerStateMode.EDIT -> getString(R.string.passenger_edit)
                else -> getString(R.string.passenger_insert)
            }

            // The red delete button is added only in EDIT mode; otherwise button is null.
            binding?.toolbar?.bindContent(
                title = title,
                startArea = StartAreaItem(icon = R.drawable.ic_arrow_right_filled) { requireActivity().onBackPressed() },
                button = if (it == PassengerStateMode.EDIT) ButtonItem(
                    icon = R.drawable.ic_delete_filled,
                    text = getString(R.string.passenger_delete),
                    style = ButtonStyle.TEXT_AND_ICON_RED
                ) { viewModel.eventDeletePassenger() }
                else null,
                backgroundColor = R.color.white
            )
        }

        viewModel.passengerLiveData?.observe(viewLifecycleOwner, PassengerStateObserver(this))

        viewModel.errorLiveData?.observe(viewLifecycleOwner, PassengerMessageObserver(this))
        val adapter = PassengerFragmentsAdapter(this, passengerFragments)
        binding?.viewpager?.adapter = adapter

        // With zero or one segment the tab strip is hidden and the pager alone shows the page.
        // Otherwise the mediator uses !! on both views, which holds once the binding is inflated.
        val tabSize = viewModel.rules?.segments?.size ?: 0
        if (tabSize > 1) {
            binding?.tabLayout?.show()
            TabLayoutMediator(
                binding?.tabLayout!!,
                binding?.viewpager!!,
                SegmentTabConfigurator(this)
            ).attach()
        } else {
            binding?.tabLayout?.hide()
        }

        // The adapter is passed so the view model can reach the pages when saving.
        binding?.saveButton?.setOnClickListener { viewModel.eventSavePassengerDetails(adapter) }

        // When editing, open the tab of the identification the passenger already has.
        if (viewModel.stateMode == PassengerStateMode.EDIT) {
            val tabSize = viewModel.rules?.segments?.size ?: 0

            // With fewer than two segments there is no choice to make. When the passenger has both
            // identifications, the national number tab wins.
            if (tabSize >= 2) {
                val passenger = viewModel.passenger
                val hasNationalNumber =
                    (passenger?.nationalNumberIdentifications?.code?.length ?: 0) > 0
                val hasPassport = (passenger?.passportIdentifications?.code?.length ?: 0) > 0

                if (hasNationalNumber) {
                    findSegmentIndex(PassengerSegmentEnum.NationalNumber)
                        ?.let { index ->
                            binding?.tabLayout?.getTabAt(index)
                                ?.select()
                        }
                } else if (hasPassport) {
                    findSegmentIndex(PassengerSegmentEnum.Passport)?.let { index ->
                        binding?.tabLayout?.getTabAt(index)
                            ?.select()
                        // Only the passport branch also scrolls the tab strip and jumps the pager
                        // without animation; the national number branch only selects the tab.
                        binding?.tabLayout?.setScrollPosition(index, 0f, true, true)
                        binding?.viewpager?.setCurrentItem(index, false)
                    }
                }
            }
        }

    }

    /**
     * The loop does not stop at a match, so the last matching index is returned, or null when none
     * matches. For example, with segments [Passport, NationalNumber], NationalNumber gives 1.
     */
    fun findSegmentIndex(segmentType: PassengerSegmentEnum): Int? {
        var index: Int? = null
        viewModel.rules?.segments?.forEachIndexed { i, segment ->
            if (segment.type == segmentType) {
                index = i
            }
        }
        return index
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        ScreenSetup.setUp(context)
        binding = PassengerMainBinding.inflate(inflater, container, false)
        return binding!!.root
    }


    fun savePassenger(passenger: com.dalrorix.app.pax.paxlist.domain.model.PassengerModel) = viewModel.save(passenger)

    fun setSaveEnabled(enabled: Boolean) {
        binding?.saveButton?.isEnabled = enabled
    }

    /**
     * Returns null while the binding is null, such as before onCreateView.
     */
    fun currentPage(): Int? = binding?.viewpager?.currentItem

    /**
     * getOrNull gives null for an out-of-range position instead of throwing.
     */
    fun segmentTitle(position: Int): String? = viewModel.rules?.segments?.getOrNull(position)?.title
}
