/*
 * Runs the point-of-interest detail screen. PlusPoiApi describes the Retrofit calls, and
 * PoiDetailsViewModel makes them and publishes each result as a State in four LiveData, which the
 * fragment and its three tabs observe through ObserverState subclasses such as
 * PoiDetailsStateObserver. One details call fills the details, the attributes and the description
 * together, and a reviews call for page 1 of size 1 fills the review tab. AdapterHelper builds
 * list adapters that bind each item by its class, and the StateViewComponent extensions show
 * loading, content or a retry state.
 */
package com.dalrorix.app.business.plus.poidetails.presentation

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalrorix.app.business.plus.poidetails.data.entity.PoiDetailsEntity
import com.dalrorix.app.business.plus.poidetails.data.entity.ReviewsEntity
import com.dalrorix.app.business.plus.poidetails.domain.model.PoiDetailsModel
import com.dalrorix.app.business.plus.poidetails.domain.model.ReviewItemModel
import com.dalrorix.app.business.plus.poidetails.presentation.showmorefragments.AttributesFragments
import com.dalrorix.app.business.plus.poidetails.presentation.showmorefragments.PoiContentFragment
import com.dalrorix.app.business.plus.poidetails.presentation.showmorefragments.ShowReviewFragment
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.uikit.component.stateview.StateViewComponent
import com.dalrorix.uikit.component.stateview.model.empty.EmptyState
import com.dalrorix.uikit.component.stateview.model.empty.EmptyStateModel
import com.dalrorix.uikit.component.stateview.model.empty.StateButtonModel
import com.dalrorix.uikit.component.stateview.model.loading.LoadingState
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import com.dalrorix.uikit.extensions.hide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ir.jalvetix.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import kotlin.reflect.KClass

// The point of interest's detail screen (PoiDetailsFragment and its tabs): its calls, state and parts.

/** A point of interest, its reviews, and a like on a review. */
interface PlusPoiApi {
    /**
     * The full point, including its attributes, content and gallery.
     */
    @GET("api/v1/plus/pois/{id}")
    fun details(@Path("id") id: String): Call<PoiDetailsEntity>

    /**
     * Reviews paged by number and size; the view model asks for page 1 of size 1 to get the
     * newest.
     */
    @GET("api/v1/plus/pois/{id}/reviews")
    fun reviews(@Path("id") id: String, @Query("pageNumber") page: Int, @Query("pageSize") size: Int): Call<ReviewsEntity>

    /**
     * Returns the review as it stands after the like, which reviewLike shows in place of the old
     * one.
     */
    @POST("api/v1/plus/reviews/{id}/like")
    fun like(@Path("id") reviewId: String, @Query("like") like: Int): Call<ReviewsEntity.Result.Item>
}

/** A load of a screen's data: under way, done with its data, or failed. */
sealed class State<out T> {
    /**
     * Carries no data, so a single object serves every load type.
     */
    object Loading : State<Nothing>()
    /**
     * The data may be null, for example a reviews reply with no review in it.
     */
    data class Success<T>(val data: T?) : State<T>()
    /**
     * Keeps the throwable and a message that is shown separately.
     */
    data class Error(val throwable: Throwable, val message: String?) : State<Nothing>()

    /** Hands each state of a load to the screen. */
    abstract class ObserverState<T> : Observer<State<T>?> {
        /**
         * The loading, success and error methods each receive one kind of state from onChanged.
         */
        abstract fun loading()
        abstract fun success(data: T?)
        abstract fun error(throwable: Throwable, message: String?)

        /**
         * A null value does nothing, so the clear methods reset the LiveData without the screen
         * reacting.
         */
        override fun onChanged(value: State<T>?) {
            when (value) {
                is Loading -> loading()
                is Success -> success(value.data)
                is Error -> error(value.throwable, value.message)
                null -> Unit
            }
        }
    }
}

/** One attribute of a point: its name and what the point has of it. */
data class AttrValue(val name: String, val value: String)

/**
 * The attribute rows of the attributes tab.
 */
data class AttributesListModel(val attributes: List<AttrValue>)

/** The point's description. */
data class HTMLDetailsModel(val html: CharSequence)

/** The review the review tab shows. */
data class ReviewModel(val review: ReviewItemModel)

/** What a failed call says: the server's error, else the reply's status, else the failure's message. */
class CallFailure(message: String) : Exception(message)

/**
 * The point of interest the detail screens show, shared through their navigation graph: its
 * details, attributes, description and its newest review.
 */
class PoiDetailsViewModel : ViewModel() {
    /**
     * Four LiveData, each holding one load's current State; the attributes and content states are
     * filled from the same details reply.
     */
    val poiDetailsState: MutableLiveData<State<PoiDetailsModel>?>? = MutableLiveData()
    val attributesListUi: MutableLiveData<State<AttributesListModel>?>? = MutableLiveData()
    val poiContentUi: MutableLiveData<State<HTMLDetailsModel>?>? = MutableLiveData()
    val reviewDetailsUi: MutableLiveData<State<ReviewModel>?>? = MutableLiveData()
    /**
     * Empty until initPoiDetails sets it, and every later call uses it.
     */
    private var poiId = ""
    /**
     * Builds a Retrofit proxy of PlusPoiApi on each use.
     */
    private val api get() = RetrofitClient.getInstance().create(PlusPoiApi::class.java)

    /**
     * Must run first, since it stores the id the other calls use. It puts three states into
     * loading and loads both the details and the reviews; the review state is not set to loading.
     */
    fun initPoiDetails(id: String) {
        poiId = id
        poiDetailsState?.value = State.Loading
        attributesListUi?.value = State.Loading
        poiContentUi?.value = State.Loading
        loadDetails()
        loadReviews()
    }

    /**
     * Reloads the whole details, so poiDetailsState and poiContentUi are refreshed too.
     */
    fun getAttributes() {
        attributesListUi?.value = State.Loading
        loadDetails()
    }

    /**
     * The null makes the attributes observers ignore the value until the next load.
     */
    fun attributesLiveDataClear() {
        attributesListUi?.value = null
    }

    /**
     * Like getAttributes, this reloads the whole details reply.
     */
    fun getPoiContent() {
        poiContentUi?.value = State.Loading
        loadDetails()
    }

    /**
     * The null makes the content observers ignore the value until the next load.
     */
    fun poiContentClear() {
        poiContentUi?.value = null
    }

    /** [like] 1 likes the review, 0 takes the like back; the review shown follows the server's count. */
    fun reviewLike(model: ReviewItemModel, like: Int, fragment: Fragment) {
        // Only a success changes the tab; a failed like leaves the review as it was.
        api.like(model.id, like).enqueue(callback({ it.toModel() }) { state ->
            if (state is State.Success) reviewDetailsUi?.value = State.Success(ReviewModel(state.data!!))
        })
    }

    /**
     * One reply feeds three states: errors reach all three unchanged, and a success is mapped to
     * attributes and content.
     */
    private fun loadDetails() {
        api.details(poiId).enqueue(callback({ it.toModels() }) { state ->
            poiDetailsState?.value = state
            attributesListUi?.value = state.map { poi ->
                AttributesListModel(poi.attributes.map { AttrValue(it.attribute.name, it.description) })
            }
            poiContentUi?.value = state.map { HTMLDetailsModel(it.content) }
        })
    }

    private fun loadReviews() {
        // Asks for one review and keeps the first one, or null when there is none.
        api.reviews(poiId, 1, 1).enqueue(callback({ it.toModel().result.items.firstOrNull()?.let(::ReviewModel) }) { state ->
            // A point with no review yet leaves the tab as it is
            if (state !is State.Success || state.data != null) reviewDetailsUi?.value = state
        })
    }

    /**
     * Transforms only successful data; a null success stays null, and Error and Loading keep their
     * kind.
     */
    private fun <T, R> State<T>.map(transform: (T) -> R): State<R> = when (this) {
        is State.Success -> State.Success(data?.let(transform))
        is State.Error -> this
        State.Loading -> State.Loading
    }

    /**
     * Retrofit on Android runs enqueue callbacks on the main thread, where LiveData's value may be
     * set.
     */
    private fun <E, T> callback(toModel: (E) -> T?, done: (State<T>) -> Unit) = object : Callback<E> {
        override fun onResponse(call: Call<E>, response: Response<E>) {
            // A success needs both a 2xx status and a body; a 2xx reply with no body counts as an
            // error.
            val body = response.body()
            // The error's message prefers the error body's text and otherwise falls back to the
            // HTTP status message.
            done(if (response.isSuccessful && body != null) State.Success(toModel(body))
                 else State.Error(CallFailure(response.message()), response.errorBody()?.string() ?: response.message()))
        }

        // Network and conversion failures pass the throwable and its own message.
        override fun onFailure(call: Call<E>, t: Throwable) = done(State.Error(t, t.message))
    }
}

/** The point's name and gallery once its details come; the gallery's error when they fail. */
class PoiDetailsStateObserver(private val fragment: PoiDetailsFragment) : State.ObserverState<PoiDetailsModel>() {
    /**
     * Loading shows nothing here.
     */
    override fun loading() = Unit

    override fun success(data: PoiDetailsModel?) {
        // A success with no data leaves the toolbar and gallery as they are.
        data ?: return
        fragment.binding.toolbarComponent.bindContent(
            title = data.name,
            subtitle = data.city?.name,
            startArea = StartAreaItem(
                R.drawable.layer_list_ic_arrow_right_filled_grey_has_background_white_alpha_65,
                NavigateUpAction(fragment)
            )
        )
        // The gallery shows the large image of each gallery entry.
        fragment.binding.galleryContainer.gallery.setData(data.gallery.map { it.large_url })
    }

    override fun error(throwable: Throwable, message: String?) {
        // Only the gallery shows the failure; the toolbar keeps what it had.
        fragment.binding.galleryContainer.gallery.showError()
    }
}

/** The detail's tabs: the point's attributes, its description and its newest review. */
class PoiTabsAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * The tab count; the tab titles array must have at least this many entries.
     */
    override fun getItemCount() = 3

    /**
     * Position 0 shows attributes, 1 shows the description, and 2, through else, shows the review.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> AttributesFragments()
        1 -> PoiContentFragment()
        else -> ShowReviewFragment()
    }
}

class PoiTabConfigurationStrategy(private val fragment: Fragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Reads the title for the position from the poi_details_tabs array, which must cover every
        // tab.
        tab.text = fragment.resources.getStringArray(R.array.poi_details_tabs)[position]
    }
}

/**
 * Used as the toolbar's back action.
 */
class NavigateUpAction(private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigateUp()
    }
}

/** The point's id, as the city page hands it on. */
data class PoiDetailsFragmentArgs(val poiId: String) : NavArgs {
    /**
     * fromBundle throws when "poiId" is missing, because of the !!.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PoiDetailsFragmentArgs(bundle.getString("poiId")!!)
    }
}

class BtnHelper

/** A list over one item layout: each item bound by the binder given for its class. */
class AdapterHelper private constructor(val adapter: Adapter) {

    /**
     * Collects the items, row layout, optional view holder and binders, and attaches the adapter's
     * setup to the given list.
     */
    class Builder<T : Any>(
        private val items: List<T>,
        private val layout: Int,
        private val recyclerView: RecyclerView,
        private val decoration: RecyclerView.ItemDecoration? = null
    ) {
        /**
         * By default, rows get a plain SimpleVH.
         */
        private var holder: (View) -> RecyclerView.ViewHolder = { SimpleVH(it) }
        /**
         * Keyed by exact class, so a subclass of a registered type finds no binder.
         */
        private val binders = mutableMapOf<KClass<*>, (Any, View, Int) -> Unit>()

        /**
         * Returns the builder, so calls can be chained.
         */
        fun setViewHolder(create: (View) -> RecyclerView.ViewHolder) = apply { holder = create }

        @Suppress("UNCHECKED_CAST")
        fun <E : Any> addConstraint(type: KClass<E>, bind: (E, View, Int) -> Unit) =
            apply { binders[type] = bind as (Any, View, Int) -> Unit }

        /**
         * Adds the decoration on every call to build. It sets a layout manager only when the list
         * has none: horizontal for the item_image layout, vertical otherwise.
         */
        fun build(): AdapterHelper {
            decoration?.let { recyclerView.addItemDecoration(it) }
            if (recyclerView.layoutManager == null) {
                recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
                    recyclerView.context, if (layout == R.layout.item_image) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false
                )
            }
            return AdapterHelper(Adapter(items, layout, holder, binders))
        }
    }

    class Adapter(
        private var items: List<Any>,
        private val layout: Int,
        private val holder: (View) -> RecyclerView.ViewHolder,
        private val binders: Map<KClass<*>, (Any, View, Int) -> Unit>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Replaces every item and redraws the list.
         */
        fun setList(list: List<Any>) {
            items = list
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

        /**
         * Finds the binder by the item's runtime class; with no binder, the row keeps whatever a
         * previous item left in it.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            binders[item::class]?.invoke(item, holder.itemView, position)
        }
    }
}

/**
 * A holder that only carries the view.
 */
class SimpleVH(view: View) : RecyclerView.ViewHolder(view)

/** [space] between the items of a vertical list, [edge] before the first and after the last. */
class ItemDecorationVertical(private val space: Int, private val edge: Int) : RecyclerView.ItemDecoration() {
    /**
     * For example, with three items the top offsets are edge, space and space, and only the last
     * item gets a bottom offset of edge.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position == 0) edge else space
        if (position == (parent.adapter?.itemCount ?: 0) - 1) outRect.bottom = edge
    }
}

/**
 * Shows this screen's loading layout in the state view.
 */
fun StateViewComponent.loading() = setState(LoadingState(R.layout.loading_view_share_experience))

/**
 * On success the state view is hidden, so the content behind it shows.
 */
fun StateViewComponent.success() = hide()

/** The failed load's state, whose button runs [retry]. */
fun StateViewComponent.error(retry: () -> Unit) = setState(
    EmptyState(
        EmptyStateModel(
            title = context.getString(R.string.server_error_title),
            description = context.getString(R.string.server_error_subtitle),
            image = R.drawable.ic_warning_orange_gradiant,
            button = StateButtonModel(context.getString(R.string.retry)),
            onButtonClick = retry
        )
    )
)
