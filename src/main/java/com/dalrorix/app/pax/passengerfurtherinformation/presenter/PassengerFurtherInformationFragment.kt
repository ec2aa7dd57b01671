/*
 * Shows each room of a booking with a leader picker and a phone number, plus an optional late
 * check-in time picked from a fixed dropdown. On view creation, the fragment merges the navigation
 * model's rooms with any room state the view model already holds. It then writes that list back
 * into the view model's rooms LiveData and seeds the late check-in switch and index from the
 * model's late check-in string. Only after that does it attach listeners and observers, so the UI
 * reads the seeded state back from the view model.
 */
package com.dalrorix.app.pax.passengerfurtherinformation.presenter

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.databinding.FragmentPassengerFurtherInformationBinding
import com.dalrorix.uikit.component.dropdown.DropdownItem
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Passing the layout id to Fragment lets super.onCreateView inflate it; onCreateView then binds
 * the result.
 */
class PassengerFurtherInformationFragment : Fragment(R.layout.fragment_passenger_further_information) {
    val viewModel: PassengerFurtherInformationViewModel by viewModel()
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPassengerFurtherInformationBinding
    private val navArgs: PassengerFurtherInformationFragmentArgs by navArgs()

    companion object {
        // Lowest valid list position. indexOfFirst returns -1 when nothing matches, so testing
        // against this drops the not-found case.
        const val DEFAULT_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pax = navArgs.navigationModel

        // Collects the merged rooms, which are later copied into the view model. It stays empty
        // when the model or its rooms are null, which then empties the view model's rooms.
        val newRoomList: MutableList<RoomItem> = mutableListOf()
        // Titles use the one-based position: index 0 asks for the ordinal text of 1, and "-" is
        // used when getOrdinalText returns null.
        pax?.rooms?.let { rooms ->
            rooms.mapIndexed { index, roomModel ->
                val roomTitle = viewModel.stringProvider.getString(
                    R.string.room_number,
                    resources.getOrdinalText(index + 1) ?: "-"
                )

                // Every passenger starts unselected, and each DropdownItem keeps the passenger
                // model itself as its value.
                val passengers = roomModel.passengers?.map {
                    DropdownItem(
                        title = it.getDisplayName(viewModel.stringProvider),
                        isSelected = false,
                        value = it
                    )
                }.orEmpty()

                // Check if rooms is null or empty before accessing its elements
                val passenger = if (!viewModel.rooms.value.isNullOrEmpty()) {
                    // Leader and phone number come from the view model's existing room at the same
                    // index, so earlier entries carry over when the view is recreated. This read
                    // has to happen before the list is cleared further down.
                    viewModel.rooms.value?.get(index)?.selectedPassengerAsLeader
                } else {
                    null
                }

                val phoneNumber = if (!viewModel.rooms.value.isNullOrEmpty()) {
                    viewModel.rooms.value?.get(index)?.phoneNumber
                } else {
                    null
                }
                RoomItem(
                    roomTitle = roomTitle,
                    passengers = passengers,
                    selectedPassengerAsLeader = passenger,
                    phoneNumber = phoneNumber,
                )
            }.let {
                newRoomList.addAll(it)
            }
        }

        // For example, if lateCheckIn equals the data value of the third option, indexOfFirst
        // yields 2, which passes the filter, so the switch is enabled and index 2 is selected.
        // With no match the result is -1 and nothing is set.
        pax?.lateCheckIn?.let {
            LateCheckInOptions
                .buildLateCheckInItems(resources)
                .indexOfFirst { checkInItem -> (checkInItem.value as String) == it }
                .takeIf { findIndex -> findIndex >= DEFAULT_INDEX }
                ?.let {
                    viewModel.setLateCheckInEnabled(true)
                    viewModel.selectLateCheckIn(it)
                }
        }

        // The list is changed in place rather than replaced, so observers see the change only
        // through the explicit notifyObserver call.
        viewModel.rooms.value?.clear()
        viewModel.rooms.value?.addAll(newRoomList)
        viewModel.rooms.notifyObserver()

        binding.lateCheckinSwitch.setOnCheckedChangeListener(LateCheckInSwitchListener(0, this))

        // LiveData hands its latest value to a new observer once the view lifecycle starts, so the
        // values seeded above reach the switch and dropdown.
        viewModel.lateCheckInEnabled.observe(viewLifecycleOwner, LateCheckInEnabledCallback(this))

        binding.lateCheckinDropDown.setOnItemSelectedListener(LateCheckInItemSelectedListener(this))
        // Built by the same function as the lookup above, so dropdown positions line up with the
        // index passed to selectLateCheckIn.
        binding.lateCheckinDropDown.setItems(LateCheckInOptions.buildLateCheckInItems(requireContext().resources))

        viewModel.lateCheckInIndex.observe(viewLifecycleOwner, LateCheckInIndexCallback(this))

        viewModel.actionEvent.observe(viewLifecycleOwner, ActionEventCallback(this))
        binding.recyclerView.run {
            adapter = adapterLazy.value
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ListItemDecoration())
        }
        binding.actionButton.setOnClickListener(ActionButtonClickListener(22, this))
        // Registered after the list was rebuilt, it still receives the merged list as the
        // LiveData's latest value.
        viewModel.rooms.observe(viewLifecycleOwner, RoomsObserver(7, this))
        viewModel.viewState.observe(viewLifecycleOwner, ViewStateObserver(6, this))
    }

    /**
     * Created once per fragment instance, so a recreated view reuses the same adapter.
     */
    private val adapterLazy = lazy { RoomAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // super inflates the layout given in the constructor, so the result is non-null here, and
        // binding is set before onViewCreated reads it.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        binding = FragmentPassengerFurtherInformationBinding.bind(view)
        return view
    }

    object LateCheckInOptions {
        /**
         * Eleven options in fixed order. The title is what is shown, while the value string is
         * what gets matched against the navigation model's late check-in. Reordering them changes
         * which option an index passed to selectLateCheckIn refers to.
         */
        fun buildLateCheckInItems(resources: Resources) = listOf(
            DropdownItem(
                title = resources.getString(R.string.late_check_in_time_drop_down_20_21),
                isSelected = false,
                value = resources.getString(R.string.late_check_in_time_drop_down_20_21_data)
            ),
            DropdownItem(
                title = resources.getString(R.string.late_check_in_time_drop_down_21_22),
                isSelected = false,
                value = resources.getString(R.string.late_check_in_time_drop_down_21_22_data)
            ),
            DropdownItem(
                title = resources.getString(R.string.late_check_in_time_drop_down_22_23),
                isSelected = false,
                value = resources.getString(R.string.late_check_in_time_drop_down_22_23_data)
            ),
            DropdownItem(
                title = resources.getString(R.string.late_check_in_time_drop_down_23_00),
                isSelected = false,
                value = resources.getString(R.string.late_check_in_time_drop_down_23_00_data)
            ),
            DropdownItem(
                title = resources.getString(R.string.late_check_in_time_drop_down_00_01),
                isSelected = false,
                value = resources.getString(R.string.late_check_in_time_drop_down_00_01_data)
            ),
            DropdownItem(
                title = resources.getString(R.string.late_check_in_time_drop_down_01_02),
                isSelected = false,
                value = resources.getString(R.string.late_check_in_time_drop_down_01_02_data)
            ),
            DropdownItem(
                title = resources.getString(R.string.late_check_in_time_drop_down_02_03),
                isSelected = false,
                value = resources.getString(R.string.late_check_in_time_drop_down_02_03_data)
            ),
            DropdownItem(
                title = resources.getString(R.string.late_check_in_time_drop_down_03_04),
                isSelected = false,
                value = resources.getString(R.string.late_check_in_time_drop_down_03_04_data)
            ),
            DropdownItem(
                title = resources.getString(R.string.late_check_in_time_drop_down_04_05),
                isSelected = false,
                value = resources.getString(R.string.late_check_in_time_drop_down_04_05_data)
            ),
            DropdownItem(
                title = resources.getString(R.string.late_check_in_time_drop_down_05_06),
                isSelected = false,
                value = resources.getString(R.string.late_check_in_time_drop_down_05_06_data)
            ),
            DropdownItem(
                title = resources.getString(R.string.late_check_in_time_drop_down_06_07),
                isSelected = false,
                value = resources.getString(R.string.late_check_in_time_drop_down_06_07_data)
            ),
        )
    }
}
