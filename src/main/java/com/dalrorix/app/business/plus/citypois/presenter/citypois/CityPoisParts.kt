/*
 * Runs the city points-of-interest screen: the view model loads the guide's categories once and
 * the picked category's points a page at a time, and publishes each load as a DataState through
 * LiveData. CategoriesObserver marks the picked category. When the model has no category yet but
 * the city page handed one on, it runs CategoryClickListener, which restarts the list from page
 * one. PoisObserver then clears or extends PoisAdapter and titles the toolbar.
 * PaginationScrollListener asks for page + 1 near the list's end, reading isLoading, page and
 * total, which only loadPois writes. Failures reach ErrorObserver through errorState.
 */
package com.dalrorix.app.business.plus.citypois.presenter.citypois

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.business.plus.citypois.domain.model.CityPoiModel
import com.dalrorix.app.business.plus.citypois.domain.model.category.CategoryItemModel
import com.dalrorix.app.business.plus.citypois.presenter.citypage.DataState
import com.dalrorix.app.business.plus.citypois.presenter.citypage.Failed
import com.dalrorix.app.business.plus.citypois.presenter.citypage.Loaded
import com.dalrorix.app.business.plus.citypois.presenter.citypage.LoadingState
import com.dalrorix.app.business.plus.citypois.presenter.citypage.load
import com.dalrorix.app.business.plus.citypois.presenter.citypage.plusCityApi
import com.dalrorix.uikit.component.stateview.StateViewComponent
import com.dalrorix.uikit.extensions.hide
import ir.jalvetix.R

// The city's points of interest by category (CityPoisFragment): its state, lists and listeners.

/** The city's points in the category picked, a page at a time, and the guide's categories to pick from. */
class CityPoisViewModel : ViewModel() {
    /**
     * Sent with every points request and stays empty until something sets it.
     */
    var cityId = ""
    var cityName: String? = null
    /**
     * Null until a category is picked; CategoryClickListener sets it before it loads, because
     * loadPois reads it.
     */
    var categoryId: String? = null
    val categoriesState = MutableLiveData<DataState>()
    val poisState = MutableLiveData<DataState>()
    /**
     * Carries a failure's message to ErrorObserver, separately from the list states.
     */
    val errorState = MutableLiveData<String>()
    /**
     * The last page that loaded; it changes only on success, so the scroll listener's page + 1
     * asks again for a page that failed.
     */
    var page = 0
        private set
    /**
     * The server's totalCount from the last loaded page; the scroll listener stops asking once the
     * list holds this many rows.
     */
    var total = 0
        private set
    /**
     * True from the moment loadPois asks until its callback runs, so scrolling doesn't ask for the
     * same page twice.
     */
    var isLoading = false
        private set

    /**
     * Asks for the first page of up to CATEGORIES categories and hands every state the load gives
     * to categoriesState; a failure also reaches errorState only when reset is true.
     */
    fun loadCategories(reset: Boolean) =
        load(plusCityApi.categories(1, CATEGORIES, true), { it.result.toModel().items }) { state ->
            categoriesState.value = state
            if (state is Failed && reset) errorState.value = state.message
        }

    /** Page [page] of [size] points; [reset] starts the list again. */
    fun loadPois(page: Int, size: Int, reset: Boolean) {
        // Set before the request goes out, so a scroll event that arrives before the reply sees it
        // and waits.
        isLoading = true
        load(plusCityApi.pois(cityId, categoryId, page, size), { it.toModel().result }) { state ->
            isLoading = false
            // Page and total advance only on success; for example, if page 2 fails, page stays 1
            // and the next scroll asks for page 2 again.
            if (state is Loaded<*>) {
                this.page = page
                total = (state.data as CityPoiModel.Result).totalCount
            }
            // Wraps the result with reset so PoisObserver knows whether to clear the rows first;
            // loading and failed states pass through unchanged.
            poisState.value = if (state is Loaded<*>) Loaded(PoisPage(state.data as CityPoiModel.Result, reset)) else state
            if (state is Failed) errorState.value = state.message
        }
    }

    private companion object {
        /**
         * Page size of the single categories request.
         */
        const val CATEGORIES = 20
    }
}

/** A page of points, and whether it replaces the list. */
data class PoisPage(val result: CityPoiModel.Result, val reset: Boolean)

/**
 * fromBundle needs "CityIdArg" in the bundle, since the !! throws when it is missing; the city
 * name may be absent.
 */
data class CityPoisFragmentArgs(val cityIdArg: String, val cityNameArg: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CityPoisFragmentArgs(bundle.getString("CityIdArg")!!, bundle.getString("CityNameArg"))
    }
}

/** The categories, the one the city page picked marked; a category picked there lists only its points. */
class CategoriesObserver(private val fragment: CityPoisFragment) : Observer<DataState> {
    /**
     * The loaded data comes as Any and is cast to the category list.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: DataState) {
        // Only a loaded list changes anything; loading and failure leave the current list and
        // selection.
        if (value !is Loaded<*>) return
        fragment.categoryList = value.data as List<CategoryItemModel>
        // The model's own pick comes first, so the city page's argument applies only while the
        // model has none.
        val picked = fragment.viewModel.categoryId ?: fragment.arguments?.getString("CategoryIdArg")
        fragment.updateCategorySelection(picked.orEmpty())
        // True only when the model has no category and the argument names one. For example,
        // categoryId null and argument "7" gives picked "7", and the category with id "7" is
        // clicked if it is listed. After that, categoryId is "7", so a later load doesn't click
        // again.
        if (picked != fragment.viewModel.categoryId) {
            fragment.categoryList.firstOrNull { it.id == picked }?.let(CategoryClickListener(fragment))
        }
    }
}

/** The loading view, then the page of points with the city and category in the toolbar. */
class PoisObserver(private val fragment: CityPoisFragment) : Observer<DataState> {
    /**
     * Shows the loading view for LoadingState and fills the list for Loaded; anything else is left
     * to ErrorObserver.
     */
    override fun onChanged(value: DataState) {
        when (value) {
            is LoadingState -> fragment.showLoading()
            is Loaded<*> -> {
                val page = value.data as PoisPage
                fragment.binding.stateView.hide()
                // A reset page, such as a new category's first page, replaces the rows; a later
                // page is appended.
                if (page.reset) fragment.poisAdapter.clear()
                fragment.poisAdapter.addItems(page.result.items)
                // With no city name given, the first point's city names the toolbar; an empty page
                // leaves it null.
                val city = fragment.viewModel.cityName ?: page.result.items.firstOrNull()?.city?.name
                val categories = (fragment.viewModel.categoriesState.value as? Loaded<*>)?.data as? List<*>
                // Looks the picked id up in the loaded categories; with none loaded or none
                // matching, the toolbar shows the all-points string.
                val category = categories?.filterIsInstance<CategoryItemModel>()?.firstOrNull { it.id == fragment.viewModel.categoryId }?.name
                fragment.setupToolbar(category ?: fragment.getString(R.string.city_pois_all), city)
            }
            else -> Unit
        }
    }
}

/**
 * Passes each message to the fragment's error display.
 */
class ErrorObserver(private val fragment: CityPoisFragment) : Observer<String> {
    override fun onChanged(value: String) = fragment.showError(value)
}

/** Asks for the next page once the list nears its end, unless one is on its way or all are shown. */
class PaginationScrollListener(private val layoutManager: LinearLayoutManager, private val fragment: CityPoisFragment) :
    RecyclerView.OnScrollListener() {
    /**
     * Asks only when nothing is loading, the last visible row is within two of the end, and fewer
     * rows are shown than total. For example, with 10 rows, total 25 and row 8 visible, 8 ≥ 8 asks
     * for page + 1; at 25 rows it stops.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val model = fragment.viewModel
        if (!model.isLoading && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 2
            && layoutManager.itemCount < model.total) {
            model.loadPois(model.page + 1, PAGE_SIZE, false)
        }
    }

    private companion object {
        /**
         * The same size as the first page CategoryClickListener asks for, so the numbering of
         * later pages follows on from the rows already shown.
         */
        const val PAGE_SIZE = 10
    }
}

/** A category picked: it alone marked, and its points listed from the first page. */
class CategoryClickListener(private val fragment: CityPoisFragment) : (CategoryItemModel) -> Unit {
    /**
     * Marks the row before loading, then sets categoryId before loadPois reads it. The
     * LoadingState brings up the loading view, and page 1 with reset true replaces the old
     * category's rows.
     */
    override fun invoke(category: CategoryItemModel) {
        fragment.updateCategorySelection(category.id.orEmpty())
        fragment.viewModel.categoryId = category.id
        fragment.viewModel.poisState.value = LoadingState
        fragment.viewModel.loadPois(1, 10, true)
    }
}

/**
 * Opens the details screen; the "poiId" key is the one PoiDetailsFragmentArgs reads.
 */
class PoisClickListener(private val fragment: CityPoisFragment) : (CityPoiModel.Result.Item) -> Unit {
    override fun invoke(poi: CityPoiModel.Result.Item) {
        // The id travels in the bundle under "poiId".
        fragment.findNavController().navigate(R.id.poi_details_nav, bundleOf("poiId" to poi.id))
    }
}

/** A row of text for each item; a tap hands the item to the listener. */
abstract class RowAdapter<T>(private val text: (T) -> String) : RecyclerView.Adapter<RowAdapter.Holder>() {
    /**
     * While null, a tap on a row does nothing.
     */
    var listener: ((T) -> Unit)? = null
    /**
     * Protected so that subclasses decide how the rows change and when to notify.
     */
    protected val items = mutableListOf<T>()

    override fun getItemCount() = items.size

    /**
     * The row layout's root must be a TextView, or the cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_plus_row, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = text(item)
        // Set again on every bind, so a recycled row hands over the item now at its position.
        holder.text.setOnClickListener { listener?.invoke(item) }
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}

/** The categories, the picked one marked. */
class CategoriesAdapter : RowAdapter<CategoryItemModel>({ if (it.selected) "✓ ${it.name}" else it.name }) {
    // Replaces every row at once; the whole list is redrawn, which covers a change in the marked
    // row.
    fun setItems(list: List<CategoryItemModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}

/**
 * Each row shows the point's name and its category's name, joined by a comma.
 */
class PoisAdapter : RowAdapter<CityPoiModel.Result.Item>({ "${it.name}، ${it.category.name}" }) {
    // Used before a reset page so that the old category's points don't stay.
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    // Appends a page after the rows already shown.
    fun addItems(list: List<CityPoiModel.Result.Item>) {
        items.addAll(list)
        notifyDataSetChanged()
    }
}

/** Clears the state view's content. */
fun StateViewComponent.resetState() = removeAllViews()
