package com.dalrorix.app.business.tour.homesearch.roompax.presenter

import android.graphics.Rect
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.uikit.component.paxrowcomponent.PaxRowComponent
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.context.GlobalContext

// The room sheet's parts (TourRoomPaxBottomSheet): its pax rows, child ages and shared view model.

/** A pax row with its title, subtitle and count (at least minValue); a step up or down is handed on. */
fun PaxRowComponent.bind(title: String, subTitle: String, minValue: Int, maxValue: Int, onIncrement: () -> Unit, onDecrement: () -> Unit) {
    var shown = maxValue.coerceAtLeast(minValue)
    bindValues(title, subTitle, minValue, RoomPaxArgs.MAX_PASSENGERS, shown) { _, _, _, value ->
        if (value > shown) onIncrement() else if (value < shown) onDecrement()
        shown = value
    }
}

/** The row's count. */
fun PaxRowComponent.setSubTitle(count: Int) {
    binding?.stepperCmp?.value = count
    binding?.stepperCmp?.updateButtonStates()
}

/** Whether the row's count may grow. */
fun PaxRowComponent.setEnable(enabled: Boolean) {
    binding?.stepperCmp?.let { it.maxValue = if (enabled) RoomPaxArgs.MAX_PASSENGERS else it.value }
}

fun String?.getTitleOrDefault(default: String) = if (isNullOrBlank()) default else this

val Int?.orZero get() = this ?: 0

/** A view model kept by the navigation graph [navGraphId], shared by its screens. */
inline fun <reified T : ViewModel> Fragment.graphViewModel(navGraphId: Int): Lazy<T> = lazy {
    val store = findNavController().getViewModelStoreOwner(navGraphId).viewModelStore
    GlobalContext.get().getViewModel(ViewModelParameter(T::class, null, null, arguments ?: Bundle(), store, null))
}

/** Space around each child's age. */
class SpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = view.resources.getDimensionPixelSize(R.dimen.tour_room_pax_spacing)
        outRect.set(space, space, space, space)
    }
}

/** Each child's age, typed in its field and kept on its item. */
class ChildAgeAdapter : ListAdapter<ChildAgeItem, ChildAgeAdapter.Holder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(EditText(parent.context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.item = null
        holder.field.hint = holder.field.context.getString(R.string.tour_room_pax_child_age, item.number)
        holder.field.setText(item.age?.toString())
        holder.item = item
    }

    class Holder(val field: EditText) : RecyclerView.ViewHolder(field) {
        var item: ChildAgeItem? = null

        init {
            field.doAfterTextChanged { text -> item?.age = text?.toString()?.toIntOrNull() }
        }
    }

    private object Diff : DiffUtil.ItemCallback<ChildAgeItem>() {
        override fun areItemsTheSame(oldItem: ChildAgeItem, newItem: ChildAgeItem) = oldItem.number == newItem.number
        override fun areContentsTheSame(oldItem: ChildAgeItem, newItem: ChildAgeItem) = oldItem == newItem
    }
}
