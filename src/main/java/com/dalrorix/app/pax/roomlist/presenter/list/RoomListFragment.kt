/*
 * Shows the rooms of an order in a list and lets each one be edited on the pax list screen.
 * Tapping a room stores its position in index and navigates with that room's data. The passengers
 * chosen there come back through the back stack's saved state and are written into the room at
 * index. Saving sends the merged rooms back to the itineraries list.
 */
package com.dalrorix.app.pax.roomlist.presenter.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select.model.SearchedObject
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.pax.paxlist.presenter.list.PaxListFragment
import com.dalrorix.app.pax.paxlist.presenter.list.model.navigation.PaxListFragmentNavigationModel
import com.dalrorix.app.databinding.FragmentRoomListBinding
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import tracking.ScreenTracker

class RoomListFragment : Fragment(R.layout.fragment_room_list) {

    /**
     * These are the navigation arguments of this screen; their navigationModel seeds the view
     * model and supplies the business data and ticket handed on to the pax list.
     */
    private val viewModelLazy by navArgs<RoomListArgs>()
    private val presenter by viewModel<RoomListViewModel>()

    /**
     * This is created on first use and kept for the fragment's whole life, so one adapter serves
     * every view the fragment builds; its listener holds this fragment.
     */
    private val adapter: RoomListAdapter by lazy {
        RoomListAdapter(
            RoomListAdapterListener(
                this@RoomListFragment
            )
        )
    }

    private var binding: FragmentRoomListBinding? = null
    /**
     * Position of the room last sent to the pax list. The returned passengers are applied to this
     * room, so it must be set before navigating.
     */
    private var index = 0

    /** A tapped room: the pax list opens for it, with the passengers of the other rooms kept off. */
    fun openRoom(position: Int) {
        // A position outside the current rooms does nothing.
        val room = presenter.rooms.getOrNull(position) ?: return
        index = position
        val model = viewModelLazy.navigationModel
        // A null age list counts as no children. Ages are split at 2: for [1, 5, 8] the
        // SearchedObject gets 2 children aged two or over and 1 under two, plus the full list and
        // the room position.
        val children = room.childrenAge.orEmpty()
        // The passenger ids of every other room are gathered into one list, with null ids dropped.
        findNavController().navigate(R.id.paxListFragment, Bundle().apply {
            putParcelable("navigationModel", PaxListFragmentNavigationModel(
                model.businessDataModel, model.business,
                SearchedObject(room.adultCount, children.count { it >= 2 }, children.count { it < 2 }, null, children, position),
                room.passengers,
                presenter.rooms.filterIndexed { i, _ -> i != position }.flatMap { it.passengers.orEmpty() }.mapNotNull { it.id },
                model.ticket, true, ticketSearchModel = null
            ))
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The navigation arguments are loaded into the view model only once
        if (!presenter.isInitialized) {
            // onViewCreated runs again whenever the view is rebuilt, such as on return from the
            // pax list, while the view model stays alive across it.
            presenter.setNavigationModel(viewModelLazy.navigationModel)
            presenter.isInitialized = true
        }

        setupObservers()
        setupViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        ScreenTracker.track(context)

        binding = FragmentRoomListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment, so it is detached here to let the old
        // RecyclerView go with its view.
        binding?.recyclerView?.adapter = null
        binding = null
        super.onDestroyView()
    }

    private fun setupObservers() {
        // The pax list screen returns the passengers picked for the room at index; once taken, the
        // result is cleared so a later return without one leaves the rooms as they are.
        val handle = findNavController().currentBackStackEntry?.savedStateHandle
        handle?.getLiveData<List<PassengerModel>?>(PaxListFragment.ARGUMENT_KEY_PAX_LIST_RESULT)?.observe(viewLifecycleOwner) {
            // A null value is ignored, including the one written back below.
            it ?: return@observe
            presenter.updateRoom(index, it)
            handle[PaxListFragment.ARGUMENT_KEY_PAX_LIST_RESULT] = null
        }

        presenter.oState?.observe(viewLifecycleOwner, RoomListObserver(this))
    }

    private fun setupViews() {
        binding?.recyclerView?.also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.addItemDecoration(RoomListItemDecoration())
            it.adapter = adapter
        }

        binding?.saveButton?.setOnClickListener { saveRooms() }
    }

    private fun saveRooms() {
        // With no rooms, nothing is sent and the screen stays open.
        if (presenter.rooms.size == 0) return
        navigateBackTo(
            R.id.itinerariesListFragment, Bundle().apply {
                putParcelable(
                    DirectionsFragment.ARGUMENT_KEY_PAX_LIST_RESULT,
                    PaxListResultModel(presenter.mergeRoomToRoomModel())
                )
            }, false, useNewStackInstance = true
        )
    }
}
