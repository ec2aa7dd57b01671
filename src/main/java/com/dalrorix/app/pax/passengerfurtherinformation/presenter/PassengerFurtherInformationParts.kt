/*
 * Holds the parts the further information fragment wires up: the argument read from its bundle,
 * observers that copy the view model's live data onto the binding, listeners that send taps and
 * typing to the view model, and the room list's adapter. Data goes round one way: a view event
 * calls the view model, the view model sets live data, and an observer redraws. On confirm,
 * ActionEventCallback leaves the result in the previous back stack entry under RESULT_KEY and
 * pops. Each part reads the fragment's binding and viewModel at the moment it runs.
 */
package com.dalrorix.app.pax.passengerfurtherinformation.presenter

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.pax.passengerfurtherinformation.presenter.model.navigation.PassengerFurtherInformationFragmentNavigationModel
import com.dalrorix.app.pax.passengerfurtherinformation.presenter.model.navigation.PassengerFurtherInformationFragmentResultNavigationModel
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.uikit.component.dropdown.DropdownItem
import com.dalrorix.uikit.component.dropdown.DropdownPillComponent
import com.google.android.material.textfield.TextInputLayout
import ir.jalvetix.R

/** The further information screen's argument: the order's rooms and a late check-in given before, under "navigationModel". */
data class PassengerFurtherInformationFragmentArgs(val navigationModel: PassengerFurtherInformationFragmentNavigationModel?) : NavArgs {
    companion object {
        /** The key under which the screen hands its result back to the screen before it. */
        const val RESULT_KEY = "ARGUMENT_KEY_PASSENGER_FURTHER_INFORMATION_RESULT"

        /**
         * JvmStatic makes fromBundle a static method, which the navArgs delegate finds by
         * reflection.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): PassengerFurtherInformationFragmentArgs {
            // The class loader is set before reading so the parcelled model can be rebuilt; a
            // missing key gives a null model.
            bundle.classLoader = PassengerFurtherInformationFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            return PassengerFurtherInformationFragmentArgs(bundle.getParcelable("navigationModel"))
        }
    }
}

class LateCheckInSwitchListener(index: Int, private val fragment: PassengerFurtherInformationFragment) : CompoundButton.OnCheckedChangeListener {
    /**
     * Only the checked state is passed on; unchecking also clears the chosen hour in the view
     * model.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) = fragment.viewModel.setLateCheckInEnabled(isChecked)
}

/** The late check-in hour is asked for only while its switch is on. */
class LateCheckInEnabledCallback(private val fragment: PassengerFurtherInformationFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // Setting isChecked to the state it already has fires no listener, so this does not loop
        // back through LateCheckInSwitchListener.
        fragment.binding.lateCheckinSwitch.isChecked = value
        fragment.binding.lateCheckinDropDown.visibility = if (value) View.VISIBLE else View.GONE
    }
}

class LateCheckInItemSelectedListener(private val fragment: PassengerFurtherInformationFragment) : (DropdownItem) -> Unit {
    override fun invoke(item: DropdownItem) {
        // The item's place is looked up by value in a freshly built option list; an item that is
        // not found (index -1) is ignored.
        val index = PassengerFurtherInformationFragment.LateCheckInOptions.buildLateCheckInItems(fragment.resources)
            .indexOfFirst { it.value == item.value }
        if (index >= 0) fragment.viewModel.selectLateCheckIn(index)
    }
}

/** The hour chosen shows on the dropdown. */
class LateCheckInIndexCallback(private val fragment: PassengerFurtherInformationFragment) : Observer<Int?> {
    override fun onChanged(value: Int?) {
        val items = PassengerFurtherInformationFragment.LateCheckInOptions.buildLateCheckInItems(fragment.resources)
        // A null index, or one past the last option, clears the dropdown's label.
        value?.let { items.getOrNull(it) }?.let { fragment.binding.lateCheckinDropDown.setItemSelectedByValue(it) }
            ?: fragment.binding.lateCheckinDropDown.setLabel(null)
    }
}

/** The confirmed information goes back to the screen before, which is shown again. */
class ActionEventCallback(private val fragment: PassengerFurtherInformationFragment) : Observer<PassengerFurtherInformationFragmentResultNavigationModel?> {
    override fun onChanged(value: PassengerFurtherInformationFragmentResultNavigationModel?) {
        value ?: return
        // Clearing the event first keeps a redelivered value, for example after rotation, from
        // popping the back stack a second time.
        fragment.viewModel.actionEvent.value = null
        val navController = fragment.findNavController()
        navController.previousBackStackEntry?.savedStateHandle?.set(PassengerFurtherInformationFragmentArgs.RESULT_KEY, value)
        navController.popBackStack()
    }
}

class ActionButtonClickListener(index: Int, private val fragment: PassengerFurtherInformationFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // The view model holds the option's index. The value sent is that option's value as a
        // String, or null when no hour was chosen or the index is out of range.
        val chosen = fragment.viewModel.lateCheckInIndex.value
        val items = PassengerFurtherInformationFragment.LateCheckInOptions.buildLateCheckInItems(fragment.resources)
        fragment.viewModel.confirm(chosen?.let { items.getOrNull(it)?.value as String? })
    }
}

class RoomsObserver(index: Int, private val fragment: PassengerFurtherInformationFragment) : Observer<MutableList<RoomItem>> {
    /**
     * The recycler's adapter must be a RoomAdapter, or the cast throws.
     */
    override fun onChanged(value: MutableList<RoomItem>) {
        (fragment.binding.recyclerView.adapter as RoomAdapter).submit(value, fragment.viewModel)
    }
}

class ViewStateObserver(index: Int, private val fragment: PassengerFurtherInformationFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // The button stays enabled only while updateRoom finds that every room has a leader and a
        // non-blank phone.
        fragment.binding.actionButton.isEnabled = value
    }
}

class ListItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 8dp under each row, converted to pixels with the fraction dropped: at density 1.33 that
        // is 10.64, so 10 pixels.
        outRect.bottom = (8 * view.resources.displayMetrics.density).toInt()
    }
}

/** The rooms: each with its title, its leader chosen among its passengers, and the leader's phone. */
class RoomAdapter : RecyclerView.Adapter<RoomAdapter.RoomHolder>() {

    /**
     * A copy of the submitted list, so adding or removing items in the view model's list does not
     * change the rows. The RoomItem objects themselves are shared, so changes to their fields do
     * show.
     */
    private var rooms: List<RoomItem> = emptyList()
    private var viewModel: PassengerFurtherInformationViewModel? = null

    fun submit(list: List<RoomItem>, model: PassengerFurtherInformationViewModel) {
        rooms = list.toList()
        viewModel = model
        // Every row is rebound on each submit, since no diffing is done.
        notifyDataSetChanged()
    }

    class RoomHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.roomTitleTextView)
        val leader: DropdownPillComponent = view.findViewById(R.id.leaderDropDown)
        val phoneLayout: TextInputLayout = view.findViewById(R.id.phoneInputLayout)
        val phone: EditText = view.findViewById(R.id.phoneEditText)
        var watcher: TextWatcher? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RoomHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_further_information_room, parent, false))

    override fun getItemCount() = rooms.size

    override fun onBindViewHolder(holder: RoomHolder, position: Int) {
        val room = rooms[position]
        holder.title.text = room.roomTitle
        holder.leader.setItems(room.passengers)
        // A leader who is not among the passengers leaves the dropdown's selection untouched.
        room.passengers.firstOrNull { it.value == room.selectedPassengerAsLeader }?.let { holder.leader.setItemSelectedByValue(it) }
        holder.leader.setOnItemSelectedListener {
            // Picking a leader also sends the phone as it is currently typed, so the phone is
            // kept.
            viewModel?.updateRoom(holder.bindingAdapterPosition, it.value as PassengerModel, holder.phone.text.toString())
        }
        // The old watcher is removed before setText; otherwise filling in the field would call
        // updateRoom for this row, or for the row the holder showed before.
        holder.watcher?.let { holder.phone.removeTextChangedListener(it) }
        holder.phone.setText(room.phoneNumber)
        holder.phoneLayout.error = room.phoneError
        holder.watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // The row's RoomItem is read when the text changes, so the leader sent is the one
                // it holds now. A row no longer in the list (position -1 or past the end) is
                // ignored.
                val item = rooms.getOrNull(holder.bindingAdapterPosition) ?: return
                viewModel?.updateRoom(holder.bindingAdapterPosition, item.selectedPassengerAsLeader, s?.toString())
                holder.phoneLayout.error = null
            }
        }.also { holder.phone.addTextChangedListener(it) }
    }
}
