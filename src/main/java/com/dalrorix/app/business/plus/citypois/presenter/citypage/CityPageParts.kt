/*
 * Holds the city page's pieces: the guide's Retrofit interface, a small load-state type with the
 * generic load() that produces it, the page's view model, its navigation args and events,
 * observers that push view model data into CityPageFragment, and two text-row adapters. fetchPois
 * feeds two LiveData. poisLiveData gets the model only on success. refreshTrigger gets the outcome
 * either way and drives the page's loading and error views. Taps in the adapters become
 * NavigationEvents passed to a callback the page sets.
 */
package com.dalrorix.app.business.plus.citypois.presenter.citypage

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.business.plus.citypois.data.entity.CityDetailsEntity
import com.dalrorix.app.business.plus.citypois.data.entity.CityPoiEntity
import com.dalrorix.app.business.plus.citypois.data.entity.category.CategoryEntity
import com.dalrorix.app.business.plus.citypois.domain.model.CityDetailsModel
import com.dalrorix.app.business.plus.citypois.domain.model.category.CategoryItemModel
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.uikit.extensions.hide
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

// The city page (CityPageFragment, CityDataFragment) and the calls the city's screens share.

/** A city of the guide: its page, the guide's categories, and the city's points in a category. */
interface PlusCityApi {
    /**
     * The paths are relative, so the base URL comes from RetrofitClient.
     */
    @GET("api/v1/plus/cities/{id}")
    fun city(@Path("id") cityId: String): Call<CityDetailsEntity>

    @GET("api/v1/plus/categories")
    fun categories(@Query("pageNumber") page: Int, @Query("pageSize") size: Int, @Query("onlyMain") onlyMain: Boolean): Call<CategoryEntity>

    @GET("api/v1/plus/cities/{id}/pois")
    fun pois(@Path("id") cityId: String, @Query("categoryId") categoryId: String?, @Query("pageNumber") page: Int, @Query("pageSize") size: Int): Call<CityPoiEntity>
}

/** A load of the city's data: under way, loaded, or failed with its message. */
sealed class DataState

/**
 * load() never yields this state, only Loaded or Failed; RefreshObserver shows the loading view
 * when it arrives.
 */
object LoadingState : DataState()

data class Loaded<T>(val data: T) : DataState()

data class Failed(val message: String) : DataState()

/** Runs [call] and hands on its body mapped by [toModel], or why it failed. */
fun <E, T> load(call: Call<E>, toModel: (E) -> T, done: (DataState) -> Unit) = call.enqueue(object : Callback<E> {
    /**
     * A non-2xx status or an empty body is a failure. Its message is the error body's text when
     * there is one, else the HTTP status message. toModel runs only on a successful body, on the
     * callback's thread.
     */
    override fun onResponse(call: Call<E>, response: Response<E>) {
        val body = response.body()
        done(if (response.isSuccessful && body != null) Loaded(toModel(body)) else Failed(response.errorBody()?.string() ?: response.message()))
    }

    /**
     * A throwable without a message gives an empty message.
     */
    override fun onFailure(call: Call<E>, t: Throwable) = done(Failed(t.message.orEmpty()))
})

/**
 * This is a getter, so create() is called again on every access rather than once.
 */
val plusCityApi: PlusCityApi get() = RetrofitClient.getInstance().create(PlusCityApi::class.java)

/** The city page: the guide's main categories, and the city with its promoted points. */
class CityPageViewModel : ViewModel() {
    val categoriesLiveData = MutableLiveData<DataState>()
    val poisLiveData = MutableLiveData<CityDetailsModel>()
    val refreshTrigger = MutableLiveData<DataState>()

    // Loaded carries the list of category items, not the entity; CategoriesObserver casts it back.
    fun loadCategories(pageNumber: Int, pageSize: Int, onlyMain: Boolean) =
        load(plusCityApi.categories(pageNumber, pageSize, onlyMain), { it.result.toModel().items }) { categoriesLiveData.value = it }

    fun fetchPois(cityId: String) = load(plusCityApi.city(cityId), { it.toModel() }) { state ->
        if (state is Loaded<*>) poisLiveData.value = state.data as CityDetailsModel
        // Set after poisLiveData, so the content is already in place when the state view is
        // hidden.
        refreshTrigger.value = state
    }
}

data class CityPageFragmentArgs(val cityIdArg: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CityPageFragmentArgs(bundle.getString("CityIdArg")!!)
    }
}

data class CityDataFragmentArgs(val contentArg: String, val cityNameArg: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CityDataFragmentArgs(bundle.getString("contentArg").orEmpty(), bundle.getString("cityNameArg").orEmpty())
    }
}

/** What a tap on the city page asks for. */
sealed class NavigationEvent

data class CategoryClickEvent(val categoryId: String?) : NavigationEvent()

data class PoiClickEvent(val poiId: String) : NavigationEvent()

class CategoriesObserver(private val fragment: CityPageFragment) : Observer<DataState> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: DataState) {
        // Values other than Loaded are ignored, so a failed categories load leaves the previous
        // list showing.
        if (value is Loaded<*>) fragment.categoriesAdapter.setItems(value.data as List<CategoryItemModel>)
    }
}

/** The city's pictures and its categories' promoted points. */
class PoisObserver(private val fragment: CityPageFragment) : Observer<CityDetailsModel> {
    override fun onChanged(value: CityDetailsModel) {
        fragment.binding.content.gallery.setData(value.gallery.map { it.largeUrl })
        // A point promoted in several categories appears once, at its first position.
        fragment.poisAdapter.setItems(value.categories.flatMap { it.promotedPois }.distinctBy { it.id })
    }
}

/** The page's load: the loading view, the content, or the failed load with its retry. */
class RefreshObserver(private val fragment: CityPageFragment) : Observer<DataState> {
    override fun onChanged(value: DataState) {
        when (value) {
            is LoadingState -> fragment.showLoading()
            is Failed -> fragment.showError(value.message)
            is Loaded<*> -> fragment.binding.stateView.hide()
        }
    }
}

/** Opens the city's description. */
open class ShowMoreClickListener(private val index: Int, private val fragment: CityPageFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Does nothing until the city has loaded successfully.
        val city = fragment.getViewModel<CityPageViewModel>().poisLiveData.value ?: return
        fragment.findNavController().navigate(R.id.city_page_to_city_data, bundleOf("contentArg" to city.content, "cityNameArg" to city.name))
    }
}

/**
 * Performs the same action as ShowMoreClickListener: it opens the city's description.
 */
class TimetableClickListener(index: Int, fragment: CityPageFragment) : ShowMoreClickListener(index, fragment)

/** A row of text for each item; a tap hands on the item's event. */
abstract class TextRowAdapter<T>(private val text: (T) -> String, private val event: (T) -> NavigationEvent) :
    RecyclerView.Adapter<TextRowAdapter.Holder>() {
    var callback: ((NavigationEvent) -> Unit)? = null
    private var items = listOf<T>()

    fun setItems(list: List<T>) {
        items = list
        // Rebinds every row, since the whole list is replaced.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_plus_row, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = text(item)
        // The event is built at tap time from the bound item, and a null callback drops it.
        holder.text.setOnClickListener { callback?.invoke(event(item)) }
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}

class CategoriesAdapter : TextRowAdapter<CategoryItemModel>({ it.name }, { CategoryClickEvent(it.id) })

class PoisAdapter : TextRowAdapter<CityDetailsModel.Category.PromotedPoi>(
    { listOf(it.name, it.persuadingTitle).filter(String::isNotEmpty).joinToString("، ") }, { PoiClickEvent(it.id) })

/** Space between the items of a horizontal list. */
class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only a right offset is set, so the last item gets trailing space too.
        outRect.set(0, 0, view.resources.getDimensionPixelSize(R.dimen.spacing_s), 0)
    }
}
