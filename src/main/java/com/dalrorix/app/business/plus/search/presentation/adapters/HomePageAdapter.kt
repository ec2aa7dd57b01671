/*
 * Shows the city guide's entry list in one RecyclerView. refresh pulls the whole list from the
 * callback and redraws it. Items are told apart by class: a BracketsResultModel gets a vertical
 * LinearLayout holder, and every other item gets a text row from item_tour_row. Binding fills a
 * row with a picked place, which opens through openPlace, or with a suggested city, which opens
 * its page with CityIdArg. A brackets holder is rebuilt with a title and a nested grid for each
 * list of points.
 */
package com.dalrorix.app.business.plus.search.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.business.plus.homepagebrackets.domain.model.BracketsResultModel
import com.dalrorix.app.business.plus.homepagebrackets.domain.model.ItemType
import com.dalrorix.app.business.plus.search.domain.model.city.CityResultModel
import com.dalrorix.app.business.plus.search.domain.model.search.SearchResultItemModel
import com.dalrorix.app.business.plus.search.presentation.openPlace
import com.dalrorix.app.business.plus.search.presentation.adapters.viewholder.mainviewholders.carouselutils.CustomSpeedGridLayoutManager
import ir.jalvetix.R

/**
 * The city guide's entry list, as its callback hands it over at each refresh: the places picked
 * before, the cities suggested, and the recommended lists (one row holding each list of points);
 * a tapped place, city or point opens its page.
 */
class HomePageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The source of the items. It is asked only on refresh, and with no callback set, refresh
     * leaves the list empty.
     */
    var callback: (() -> List<Any>)? = null
    /**
     * A snapshot kept apart from the callback's list, since toList copies it. Later changes to the
     * source show only after the next refresh.
     */
    private var items: List<Any> = emptyList()

    fun refresh() {
        items = callback?.invoke()?.toList().orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Only brackets get their own view type. Cities and picked places share TYPE_ROW because both
     * bind onto the same TextView row.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is BracketsResultModel -> TYPE_BRACKETS
        else -> TYPE_ROW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The brackets container is built in code with match-parent width and wrap-content height,
        // so it grows with the number of lists bound into it.
        val view = if (viewType == TYPE_BRACKETS) {
            LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        } else {
            inflater.inflate(R.layout.item_tour_row, parent, false)
        }
        // An anonymous holder is enough here: binding reaches the views through itemView, cast
        // according to the item's class.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is SearchResultItemModel -> (holder.itemView as TextView).apply {
                text = listOfNotNull(item.title, item.subtitle).joinToString("، ")
                setOnClickListener { it.openPlace(item) }
            }
            is CityResultModel.Item -> (holder.itemView as TextView).apply {
                text = item.name
                setOnClickListener { it.findNavController().navigate(R.id.cityPageFragment, bundleOf("CityIdArg" to item.id)) }
            }
            is BracketsResultModel -> bindBrackets(holder.itemView as LinearLayout, item)
        }
    }

    /** Each list of points: its title, then its points three to a row. */
    private fun bindBrackets(container: LinearLayout, brackets: BracketsResultModel) {
        // A recycled holder still holds the lists it showed before, so those views are removed
        // before the new ones are added.
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)
        // Only brackets of type Poi are shown; for any other type, both the title and the grid are
        // skipped.
        brackets.items.filter { it.type == ItemType.Poi }.forEach { bracket ->
            (inflater.inflate(R.layout.item_tour_row, container, false) as TextView).apply {
                text = bracket.title
                container.addView(this)
            }
            // Each list gets its own nested RecyclerView and adapter, built anew on every bind of
            // the row.
            RecyclerView(container.context).apply {
                layoutManager = CustomSpeedGridLayoutManager(context)
                adapter = PoiCellAdapter(bracket.pois)
                container.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }

    private class PoiCellAdapter(private val pois: List<BracketsResultModel.Item.Poi>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = pois.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tour_row, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = pois[position].name
            // The point is read through the bound position when the tap happens, and its id goes
            // to the point's page as poiId.
            holder.itemView.setOnClickListener { it.findNavController().navigate(R.id.poi_details_nav, bundleOf("poiId" to pois[position].id)) }
        }
    }

    private companion object {
        const val TYPE_ROW = 0
        const val TYPE_BRACKETS = 1
    }
}
