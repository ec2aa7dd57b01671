/*
 * Builds a page as a vertical list of text rows inside a scroll view, from the server's header,
 * body and footer sections. When its view is made it first shows the cached sections, or the
 * shipped defaults, unless the arguments turn caching off; then it fetches the page. A fetched
 * section replaces the cached one only when its updatedAt is newer, and the fetched items are
 * shown if the view still exists. Each item is parsed by its type field into rows; a row with an
 * action opens it through the nearest navigation controller.
 */
package com.dalrorix.app.pagesview.presenter

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.prefs.PrefsHolder
import com.dalrorix.app.deeplink.DeepLinkNavigator
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.pagesview.data.datasource.local.BodyCacheJsonType
import com.dalrorix.app.pagesview.data.datasource.local.PagesViewConstants
import com.dalrorix.app.pagesview.data.datasource.remote.PagesViewApi
import com.dalrorix.app.pagesview.data.entity.ItemEntity
import com.dalrorix.app.pagesview.data.entity.PagesViewResponseEntity
import com.dalrorix.app.pagesview.data.entity.SectionEntity
import com.dalrorix.app.pagesview.data.entity.items.DealsResultEntity
import com.dalrorix.app.pagesview.data.entity.items.HomeMessageEntity
import com.dalrorix.app.pagesview.data.entity.items.MainProductsEntity
import com.dalrorix.app.pagesview.data.entity.items.SliderEntity
import com.dalrorix.app.pagesview.data.entity.items.UspEntity
import com.dalrorix.app.pagesview.data.entity.items.collectionEntity.BannerCollectionEntity
import com.dalrorix.app.pagesview.domain.model.items.ActionModel
import com.dalrorix.app.pagesview.domain.model.items.BadgeModel
import com.dalrorix.app.pagesview.domain.model.items.CopyModel
import com.dalrorix.app.pagesview.domain.model.items.DealsModel
import com.dalrorix.app.pagesview.domain.model.items.DetailModel
import com.google.gson.Gson
import ir.jalvetix.R
import retrofit2.Call
import retrofit2.Response

/**
 * A page of the app, as the server composes it: its header, body and footer sections, each a list
 * of typed items (main products, messages, sliders, banners, selling points; an item of another
 * type shows its title; a slide shows its image's address, images being drawn by no row here). The last sections fetched are kept with their version and shown while a
 * new fetch runs; before any, the shipped default sections. A row with an action opens its link.
 */
class PagesFragment : Fragment() {

    /**
     * Called with the new vertical scroll offset on every scroll change.
     */
    var scrollListener: ((Int) -> Unit)? = null
    /**
     * Called on back only when the page is already at the top and the fragment was created with
     * back handling.
     */
    var backListener: (() -> Unit)? = null
    /** Told of a deal the page's user taps. */
    var pageFragmentListener: ((DealsModel) -> Unit)? = null

    private lateinit var content: LinearLayout
    private val gson = Gson()

    private val pageName: String get() = arguments?.getString(PAGE_NAME).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        content = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        val scroll = NestedScrollView(inflater.context).apply {
            id = R.id.pages_view_scroll
            addView(content)
            setOnScrollChangeListener { _: NestedScrollView, _: Int, y: Int, _: Int, _: Int -> scrollListener?.invoke(y) }
        }
        // The callback is tied to the view's lifecycle and goes away with it. A first back scrolls
        // to the top; a back at the top goes to backListener.
        if (arguments?.getBoolean(HANDLE_BACK) == true) {
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (scroll.scrollY > 0) scroll.smoothScrollTo(0, 0) else backListener?.invoke()
                }
            })
        }
        return scroll
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Caching is on by default: only an explicit false skips the cached rows, and newInstance
        // never sets it. The footer has no shipped default, so it starts as an empty list.
        if (arguments?.getBoolean(IS_CAN_USE_CACHE, true) != false) show(cached(PagesViewConstants.SHARED_PREF_KEY_PAGES_VIEW_HEADER, PagesViewConstants.DEFAULT_VALUE_PAGES_VIEW_HEADER),
            cached(PagesViewConstants.SHARED_PREF_KEY_PAGES_VIEW_BODY, PagesViewConstants.DEFAULT_VALUE_PAGES_VIEW_BODY),
            cached(PagesViewConstants.SHARED_PREF_KEY_PAGES_VIEW_FOOTER, "[]"))
        // The fetch runs even after the cache is shown; its answer replaces those rows.
        reload()
    }

    /** Fetches the page again and shows it; a failed fetch leaves what is shown. */
    fun reload() {
        RetrofitClient.getInstance().create(PagesViewApi::class.java).getPage(pageName)
            .enqueue(object : ApiCallback<PagesViewResponseEntity>() {
                override fun onResponse(call: Call<PagesViewResponseEntity>, response: Response<PagesViewResponseEntity>, message: String) {
                    // A response with no body or no result is ignored, whatever its status.
                    val sections = response.body()?.result ?: return
                    if (arguments?.getBoolean(IS_CAN_USE_CACHE, true) != false) {
                        keep(sections.header, PagesViewConstants.SHARED_PREF_KEY_PAGES_VIEW_HEADER, PagesViewConstants.SHARED_PREF_KEY_PAGES_VIEW_HEADER_VERSION)
                        keep(sections.body, PagesViewConstants.SHARED_PREF_KEY_PAGES_VIEW_BODY, PagesViewConstants.SHARED_PREF_KEY_PAGES_VIEW_BODY_VERSION)
                        keep(sections.footer, PagesViewConstants.SHARED_PREF_KEY_PAGES_VIEW_FOOTER, PagesViewConstants.SHARED_PREF_KEY_PAGES_VIEW_FOOTER_VERSION)
                    }
                    // Skipped once the view is gone; addRow's requireContext would throw if the
                    // fragment were detached.
                    if (view != null) show(sections.header?.items.orEmpty(), sections.body?.items.orEmpty(), sections.footer?.items.orEmpty())
                }

                override fun onFailure(call: Call<PagesViewResponseEntity>, t: Throwable, message: String) {}
            })
    }

    /**
     * Reads the kept JSON, or the default when nothing is kept, as a list of untyped items; a JSON
     * null gives an empty list.
     */
    private fun cached(key: String, default: String): List<Any> =
        gson.fromJson(PrefsHolder.getPreferences().getString(key, null) ?: default, BodyCacheJsonType().type) ?: emptyList()

    /** Keeps a section that is newer than the kept one. */
    private fun keep(section: SectionEntity?, key: String, versionKey: String) {
        val prefs = PrefsHolder.getPreferences()
        // A section without updatedAt is never kept.
        val version = section?.updatedAt ?: return
        // Nothing kept counts as 0, so the first section with a positive updatedAt is kept.
        // Example: with 100 kept, a fetched 100 is skipped and 101 replaces it.
        if (version > prefs.getLong(versionKey, 0L)) {
            // The items and their version go in one edit, written in the background by apply.
            prefs.edit().putString(key, gson.toJson(section.items.orEmpty())).putLong(versionKey, version).apply()
        }
    }

    private fun show(vararg sections: List<Any>) {
        // Clearing first lets the fetched page replace the cached rows instead of being added
        // after them.
        content.removeAllViews()
        // Each item goes back through a JSON tree, so cached and fetched items are parsed by the
        // same code.
        sections.forEach { items -> items.forEach { addItem(gson.toJsonTree(it)) } }
    }

    private fun addItem(json: com.google.gson.JsonElement) {
        // The item is read once for its type, then again as the class that type names; an item
        // with no type or an unknown one falls to the title case.
        when (gson.fromJson(json, ItemEntity::class.java)?.type) {
            "mainProducts" -> gson.fromJson(json, MainProductsEntity::class.java).items
                .filter { it.disabled != true }.forEach { addRow(it.title, it.action, 16f) }
            "homeMessage" -> gson.fromJson(json, HomeMessageEntity::class.java).let {
                // Only the first action's link opens; the description row below has none.
                addRow(it.title, it.actions?.firstOrNull()?.link, 16f)
                addRow(it.description, null, 13f)
            }
            "slider" -> gson.fromJson(json, SliderEntity::class.java).let { slider ->
                addRow(slider.title, null, 16f)
                slider.items?.forEach { addRow(it.imageURL, it.action, 14f) }
            }
            "bannerCollection" -> gson.fromJson(json, BannerCollectionEntity::class.java).let { banners ->
                addRow(banners.header?.title, null, 16f)
                banners.items?.forEach { addRow(it.title, it.action, 14f) }
            }
            "deals" -> gson.fromJson(json, DealsResultEntity::class.java).item.let {
                // Missing deal fields become empty strings, so the listener gets a DealsModel with
                // every field filled.
                val deal = DealsModel(it.imageURL.orEmpty(), it.action.orEmpty(), it.title.orEmpty(), it.subtitle.orEmpty(),
                    BadgeModel(it.badge?.title.orEmpty(), it.badge?.color.orEmpty(), it.badge?.icon.orEmpty()),
                    DetailModel(it.detail?.description.orEmpty(), ActionModel(it.detail?.action?.title.orEmpty(), it.detail?.action?.link.orEmpty()),
                        CopyModel(it.detail?.copy?.title.orEmpty(), it.detail?.copy?.value.orEmpty())))
                // The deal row has no action of its own, so a tap goes to pageFragmentListener; a
                // deal with no title makes no row and cannot be tapped.
                addRow(deal.title, null, 16f)?.setOnClickListener { pageFragmentListener?.invoke(deal) }
            }
            "usp" -> gson.fromJson(json, UspEntity::class.java).items?.forEach { addRow(it.title, it.action, 14f) }
            else -> json.asJsonObject.get("title")?.takeIf { it.isJsonPrimitive }?.let { addRow(it.asString, null, 14f) }
        }
    }

    private fun addRow(text: String?, action: String?, size: Float): TextView? {
        // Null or empty text adds nothing and returns null, so a caller's follow-up call is
        // skipped.
        if (text.isNullOrEmpty()) return null
        return TextView(requireContext()).apply {
            this.text = text
            textSize = size
            gravity = Gravity.START
            setPadding(32, 24, 32, 24)
            if (!action.isNullOrEmpty()) setOnClickListener { open(action) }
            content.addView(this)
        }
    }

    private fun open(action: String) {
        // Looks for the closest ancestor NavHostFragment first, then the activity's primary
        // navigation fragment; with neither, the tap does nothing.
        val host = generateSequence(parentFragment) { it.parentFragment }.firstOrNull { it is NavHostFragment } as NavHostFragment?
        val controller = host?.navController
            ?: (activity?.supportFragmentManager?.primaryNavigationFragment as? NavHostFragment)?.navController
        if (controller != null) DeepLinkNavigator(controller, action).navigate()
    }

    companion object {
        private const val PAGE_NAME = "PAGE_NAME"
        private const val IS_CAN_USE_CACHE = "IS_CAN_USE_CACHE"
        private const val HANDLE_BACK = "handle_back"

        /**
         * Caching stays at its default of on; the page name becomes the path segment of the
         * request.
         */
        fun newInstance(pageName: String, handleBack: Boolean) = PagesFragment().apply {
            arguments = bundleOf(PAGE_NAME to pageName, HANDLE_BACK to handleBack)
        }
    }
}
