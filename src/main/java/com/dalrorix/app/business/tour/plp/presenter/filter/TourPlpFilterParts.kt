package com.dalrorix.app.business.tour.plp.presenter.filter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.business.tour.plp.domain.model.search.FilterItem as TourFilterItem
import com.dalrorix.app.business.tour.plp.domain.model.search.TourPlpFiltersModel
import com.dalrorix.uikit.component.choicegroup.ChoiceGroupComponent
import com.dalrorix.uikit.component.choicegroup.model.ChoiceItem
import com.dalrorix.uikit.component.choicegroup.model.ItemStyle
import com.dalrorix.uikit.component.filtergroup.model.FilterItem

// The tour list filter's parts (TourPlpFilterFragment): its sections, arguments, presenter and taps.

fun Int?.orZero() = this ?: 0

data class FilterHeaderData(val title: String)

data class ChoiceListData(val items: List<ChoiceItem>, val listener: (ChoiceItem, Boolean) -> Unit)

/** An option shown with a check box: its title, whether it is checked, and what it stands for. */
data class SelectableItem(val title: String, var isSelected: Boolean, val data: Any? = null)

data class SelectableListData(val items: List<SelectableItem>, val listener: (SelectableItem, Boolean) -> Unit)

/** A section's title. */
class FilterHeaderItem(private val context: Context, private val data: FilterHeaderData) : FilterItem {
    override var callback: (() -> Unit)? = null
    override fun view(): View = TextView(context).apply { text = data.title }
    override fun count() = 0
}

/** A section's options as a row of toggle buttons, any number of them on. */
class FilterChoiceItem(private val context: Context, private val data: ChoiceListData) : FilterItem {
    override var callback: (() -> Unit)? = null
    override fun view(): View = ChoiceGroupComponent(context).apply {
        bindItems(ArrayList(data.items), ItemStyle(), false) { item, checked, _, _ ->
            data.listener(item, checked)
            callback?.invoke()
        }
    }
    override fun count() = data.items.count { it.isSelected }
}

/** A section's options as check boxes. */
class FilterSelectableItem(private val context: Context, private val data: SelectableListData) : FilterItem {
    override var callback: (() -> Unit)? = null
    override fun view(): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        data.items.forEach { item ->
            addView(CheckBox(context).apply {
                text = item.title
                isChecked = item.isSelected
                setOnCheckedChangeListener { _, checked ->
                    item.isSelected = checked
                    data.listener(item, checked)
                    callback?.invoke()
                }
            })
        }
    }
    override fun count() = data.items.count { it.isSelected }
}

/** The filter's arguments: the search's key and the filters the list offers, with those checked. */
data class ArgumentsViewModel(val key: String?, val filters: TourPlpFiltersModel?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ArgumentsViewModel {
            bundle.classLoader = ArgumentsViewModel::class.java.classLoader
            @Suppress("DEPRECATION")
            return ArgumentsViewModel(bundle.getString("key"), bundle.getParcelable("filter"))
        }
    }
}

/** The filters being checked, for the search they were offered for. */
class TourPlpFilterPresenter : ViewModel() {
    var filterKey: String? = null
    var filtersModel: TourPlpFiltersModel? = null
    var zeroStarItem: TourFilterItem? = null
    val popularityLiveData: MutableLiveData<TourPlpFiltersModel>? = MutableLiveData()

    /** The filters offered for the search [key], as they stand. */
    fun loadFilters(key: String?) {
        filterKey = key
        popularityLiveData?.value = filtersModel
    }

    /** The filters as checked; the stars of no 3 to 5 follow the zero-star check. */
    fun result() = filtersModel?.apply {
        zeroStarItem?.let { zero -> stars.filter { it.id != "3" && it.id != "4" && it.id != "5" }.forEach { it.isChecked = zero.isChecked } }
    }

    fun clear() {
        filtersModel?.run { (stars + priceRanges + transports + popularities + facilities + locations + categories + hotel).forEach { it.isChecked = false } }
        zeroStarItem?.isChecked = false
    }
}

/** A checked or unchecked option: its filter follows. */
class StarsListener(private val fragment: TourPlpFilterFragment) : (ChoiceItem, Boolean) -> Unit {
    override fun invoke(item: ChoiceItem, checked: Boolean) {
        (item.value as? TourFilterItem)?.isChecked = checked
    }
}

class TransportListener(private val fragment: TourPlpFilterFragment) : (ChoiceItem, Boolean) -> Unit {
    override fun invoke(item: ChoiceItem, checked: Boolean) {
        (item.value as? TourFilterItem)?.isChecked = checked
    }
}

class PopularityListener(private val fragment: TourPlpFilterFragment) : (SelectableItem, Boolean) -> Unit {
    override fun invoke(item: SelectableItem, checked: Boolean) {
        (item.data as? TourFilterItem)?.isChecked = checked
    }
}

class ZeroStarListener(private val fragment: TourPlpFilterFragment) : (SelectableItem, Boolean) -> Unit {
    override fun invoke(item: SelectableItem, checked: Boolean) {
        fragment.presenter.zeroStarItem?.isChecked = checked
    }
}

/** The count of checked options, on the done button. */
class SelectedCountListener(private val fragment: TourPlpFilterFragment) : (Int) -> Unit {
    override fun invoke(count: Int) = fragment.updateFilterButton(count)
}

class FiltersObserver(private val fragment: TourPlpFilterFragment) : Observer<TourPlpFiltersModel?> {
    override fun onChanged(value: TourPlpFiltersModel?) = fragment.updateFilterButton(fragment.binding.filterGroupComponent.getSelectedCount())
}

/** Back to the list, its filters as they were. */
class FilterIconClickListener(private val fragment: TourPlpFilterFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigateUp()
    }
}

/** Every filter unchecked, and the list searched again. */
class RemoveFilterClickListener(private val fragment: TourPlpFilterFragment) : () -> Unit {
    override fun invoke() {
        fragment.presenter.clear()
        NavigationClickListener(0, fragment).onClick(null)
    }
}

/** The checked filters to the list, which searches again with them. */
class NavigationClickListener(private val index: Int, private val fragment: TourPlpFilterFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.setFragmentResult("ARGUMENT_KEY_FILTER_RESULT", bundleOf("filter" to fragment.presenter.result()))
        fragment.findNavController().navigateUp()
    }
}
