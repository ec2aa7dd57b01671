/*
 * Drives a city search screen whose data comes entirely from subclass hooks. onViewCreated calls
 * readBundle, then setupService, labels the toolbar and the field with getHint, and runs
 * completeAction once and again after every edit. Subclasses answer by calling showCityList or one
 * of the message methods, and both routes pass through getItemList, so the subclass decides the
 * final rows. A private adapter draws those rows by their viewType: the title layout for the two
 * header kinds, a city layout for everything else.
 */
package com.dalrorix.app.global.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.databinding.FragmentSearchCityBinding
import com.dalrorix.app.global.repository.enums.CityItemViewType
import com.dalrorix.app.global.repository.model.BaseCityModel
import ir.jalvetix.R

/**
 * The city pickers of the search forms (bus, train, flights): a keyword field over one list of
 * rows that the product builds from its own search results (getItemList), with section titles,
 * recent cities and a message row. Typing searches again (completeAction); a city row's tap goes
 * to onCityItemClick.
 */
abstract class BaseSearchCityFragment : Fragment() {

    /**
     * Set in onCreateView; every member that touches the field or the list, such as
     * showHeaderSection, works only after that.
     */
    lateinit var fragmentSearchCityBinding: FragmentSearchCityBinding

    /** True while the origin is picked, false for the destination. */
    var isOriginMode: Boolean = true

    /** Set by getItemList when the header row is placed after the suggestions. */
    var header: Boolean = false

    /**
     * Created with the fragment rather than the view, so the same rows are reattached to each new
     * RecyclerView.
     */
    private val adapter = CityAdapter()

    abstract fun readBundle()

    abstract fun setupService()

    abstract fun completeAction()

    abstract fun getHint(): String

    /**
     * Receives the search results (an empty list when a message is shown) and returns the full row
     * list, to which it may add titles, recent cities or the header row.
     */
    abstract fun getItemList(cityItem: MutableList<BaseCityModel>): MutableList<BaseCityModel>

    abstract fun onCityItemClick(baseCityModel: BaseCityModel)

    abstract fun setupSearchCityService()

    abstract fun getRecentCity(): List<BaseCityModel>

    open fun getRecentLimit(): Int = 5

    /** The header row goes after the suggestions only once an origin is known. */
    open fun hasOriginSelected(): Boolean = false

    /** Recent and popular suggestions are listed while nothing is typed. */
    open fun showHeaderSection(): Boolean = fragmentSearchCityBinding.keyword.text.toString().trim().isEmpty()

    /**
     * A title-layout row with no name, which marks a gap rather than a section.
     */
    open fun getHeaderItem(): BaseCityModel = BaseCityModel().apply { viewType = CityItemViewType.EMPTY_HEADER }

    open fun getTitleItem(title: String): BaseCityModel = BaseCityModel().apply {
        showName = title
        viewType = CityItemViewType.HEADER
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentSearchCityBinding = FragmentSearchCityBinding.inflate(inflater, container, false)
        return fragmentSearchCityBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // readBundle runs before setupService so the services can use the arguments, and both run
        // before the first completeAction.
        readBundle()
        setupService()
        fragmentSearchCityBinding.toolbar.title.text = getHint()
        fragmentSearchCityBinding.keyword.hint = getHint()
        fragmentSearchCityBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        fragmentSearchCityBinding.recyclerView.adapter = adapter
        fragmentSearchCityBinding.keyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                completeAction()
            }
        })
        // Fills the list once before any typing; without this call, only a text change would fill
        // it.
        completeAction()
    }

    fun showCityList(cities: List<BaseCityModel>) {
        fragmentSearchCityBinding.message.visibility = View.GONE
        // A mutable copy is passed, so getItemList can insert rows without changing the caller's
        // list.
        adapter.setItems(getItemList(cities.toMutableList()))
    }

    fun showNoResult(message: String) = showMessage(message)

    fun showConnectionError(message: String) = showMessage(message)

    fun showNetworkError(message: String) = showMessage(message)

    fun showErrorMessage(message: String) = showMessage(message)

    /** The message under the suggestions, which stay listed. */
    private fun showMessage(message: String) {
        fragmentSearchCityBinding.message.text = message
        fragmentSearchCityBinding.message.visibility = View.VISIBLE
        // An empty result list still goes through getItemList, so the titles and recent cities it
        // adds stay on screen under the message.
        adapter.setItems(getItemList(mutableListOf()))
    }

    private inner class CityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var items: List<BaseCityModel> = emptyList()

        fun setItems(list: List<BaseCityModel>) {
            items = list
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        /**
         * The view type is the enum's value, which onCreateViewHolder maps back to a layout.
         */
        override fun getItemViewType(position: Int) = items[position].viewType.value

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == CityItemViewType.HEADER.value || viewType == CityItemViewType.EMPTY_HEADER.value)
                R.layout.item_search_city_title else R.layout.item_search_city
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // Both layouts need a TextView with the id city_name, since every row sets its name
            // here.
            holder.itemView.findViewById<TextView>(R.id.city_name).text = item.showName
            val clickable = item.viewType == CityItemViewType.CITY || item.viewType == CityItemViewType.RECENT_CITY ||
                item.viewType.name.startsWith("INTERNATIONAL_FLIGHT")
            // Rows that are not cities get a null listener, so a recycled holder does not keep a
            // previous city's click.
            holder.itemView.setOnClickListener(if (clickable) View.OnClickListener { onCityItemClick(item) } else null)
        }
    }
}
