package com.dalrorix.app.business.tour.pdp.presenter.filter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpFilterModel
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpFiltersModel
import com.dalrorix.uikit.component.choicegroup.model.ChoiceItem
import com.dalrorix.uikit.component.filtergroup.model.FilterItem as GroupItem

// The packages filter's parts (TourPdpFilterFragment): its options, arguments, view model and taps.

object ViewUtils {
    fun findChildViewById(view: View, id: Int): View? = view.findViewById(id)
}

/** An option's icon code and its tint. */
data class IconSpec(val id: String, val tint: Int)

/** An option: its text, whether it is checked, its icons and the filter it stands for. */
data class FilterItem(val text: String, var isSelected: Boolean, val leftIcon: String?, val rightIcon: IconSpec?, val data: Any?)

data class FilterItemGroup(val items: List<FilterItem>, val listener: (FilterItem, Boolean) -> Unit)

/** A section's options as check boxes, each in its icon's tint. */
class FilterItemGroupView(private val context: Context, private val group: FilterItemGroup) : GroupItem {
    override var callback: (() -> Unit)? = null
    override fun view(): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        group.items.forEach { item ->
            addView(CheckBox(context).apply {
                text = item.text
                isChecked = item.isSelected
                item.rightIcon?.let { setTextColor(ContextCompat.getColor(context, it.tint)) }
                setOnCheckedChangeListener { _, checked ->
                    item.isSelected = checked
                    group.listener(item, checked)
                    callback?.invoke()
                }
            })
        }
    }
    override fun count() = group.items.count { it.isSelected }
}

/** The filter's arguments: the packages' filters as the list has them checked. */
data class FilterArguments(val filterKey: String?, val navigationModel: String?, val filtersModel: TourPdpFiltersModel?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FilterArguments {
            bundle.classLoader = FilterArguments::class.java.classLoader
            @Suppress("DEPRECATION")
            return FilterArguments(bundle.getString("key"), bundle.getString("boards"), bundle.getParcelable("filter"))
        }
    }
}

/** The packages' filters being checked. */
class FilterViewModel : ViewModel() {
    var pdpFilters: String? = null
    var pdpBoards: String? = null
    var pdpFilter: TourPdpFiltersModel? = null
    /** The filters as checked so far, after each change. */
    val state: MutableLiveData<TourPdpFiltersModel?>? = MutableLiveData()

    fun initFilters(key: String?, boards: String?, filter: TourPdpFiltersModel?) {
        pdpFilter = filter
        state?.value = filter
    }

    fun all() = pdpFilter?.run { boards + views + translines + services + transports + providers + priceGuaranteed }.orEmpty()
}

/** A checked or unchecked option: its filter follows. */
open class SelectionListener(private val fragment: TourPdpFilterFragment) : (FilterItem, Boolean) -> Unit {
    override fun invoke(item: FilterItem, checked: Boolean) {
        (item.data as? TourPdpFilterModel)?.isSelected = checked
        fragment.viewModel.state?.value = fragment.viewModel.pdpFilter
    }
}

class BoardSelectionListener(fragment: TourPdpFilterFragment) : SelectionListener(fragment)
class ViewSelectionListener(fragment: TourPdpFilterFragment) : SelectionListener(fragment)
class ServiceSelectionListener(fragment: TourPdpFilterFragment) : SelectionListener(fragment)
class TranslineSelectionListener(fragment: TourPdpFilterFragment) : SelectionListener(fragment)

class TransportSelectionListener(private val fragment: TourPdpFilterFragment) : (ChoiceItem, Boolean) -> Unit {
    override fun invoke(item: ChoiceItem, checked: Boolean) {
        (item.value as? TourPdpFilterModel)?.isSelected = checked
        fragment.viewModel.state?.value = fragment.viewModel.pdpFilter
    }
}

class ItemsSelectedCountListener(private val fragment: TourPdpFilterFragment) : (Int) -> Unit {
    override fun invoke(count: Int) = fragment.updateFilterButton(count)
}

/** The count of checked options, on the done button. */
class JourneyObserver(private val fragment: TourPdpFilterFragment) : Observer<TourPdpFiltersModel?> {
    override fun onChanged(value: TourPdpFiltersModel?) = fragment.updateFilterButton(fragment.viewModel.all().count { it.isSelected == true })
}

/** Back to the packages, their filters as they were. */
class BackClickListener(private val fragment: TourPdpFilterFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigateUp()
    }
}

/** Every filter unchecked, and the packages loaded again. */
class RemoveFilterListener(private val fragment: TourPdpFilterFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.all().forEach { it.isSelected = false }
        NavigationClickListener(0, fragment).onClick(null)
    }
}

/** The checked filters to the packages, which load again with them. */
class NavigationClickListener(private val index: Int, private val fragment: TourPdpFilterFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val navController = fragment.findNavController()
        navController.previousBackStackEntry?.savedStateHandle?.set("ARGUMENT_KEY_FILTER_RESULT", fragment.viewModel.pdpFilter)
        navController.navigateUp()
    }
}
