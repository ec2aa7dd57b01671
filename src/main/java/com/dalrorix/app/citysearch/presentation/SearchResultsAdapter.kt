/*
 * Keeps only the places from each list it is given, plus the trimmed keyword, and redraws every
 * row from them. updateResults replaces both at once, so a new list must always arrive with the
 * keyword it was searched for, or the bold part will not match the rows. onBindViewHolder builds
 * each name as a span with the keyword's first match in bold, fills the state and country line
 * from a string resource, and sets the row's tap to hand that place to onClick.
 */
package com.dalrorix.app.citysearch.presentation

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.internationalhotel.repository.model.Suggestion
import ir.jalvetix.R

/** The places found: name (the keyword in bold) over its state and country; a tap picks it. */
class SearchResultsAdapter(private val onClick: (Any) -> Unit) : RecyclerView.Adapter<SearchResultsAdapter.Holder>() {

    private var results: List<Suggestion.NestedResult> = emptyList()
    private var keyword = ""

    fun updateResults(items: List<*>, keyword: String) {
        // Items of any other type are dropped without notice, so a list of 5 with 2 non-place
        // items shows 3 rows.
        results = items.filterIsInstance<Suggestion.NestedResult>()
        // Trimmed so that a typed trailing space still matches: "rom " bolds "Rom" in "Rome".
        this.keyword = keyword.trim()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_city_hotel_result, parent, false))

    override fun getItemCount() = results.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val place = results[position]
        val name = SpannableString(place.name)
        // indexOf with an empty keyword would return 0, so an empty keyword gives -1 and no span.
        // For "par" in "Paris", start is 0 and characters 0 to 3, "Par", become bold; only the
        // first match is marked.
        val start = if (keyword.isEmpty()) -1 else place.name.indexOf(keyword, ignoreCase = true)
        if (start >= 0) name.setSpan(StyleSpan(Typeface.BOLD), start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.name.text = name
        holder.place.text = holder.itemView.context.getString(R.string.city_hotel_place, place.state, place.country)
        // Set again on every bind because holders are recycled, so a tap always delivers the place
        // bound to the row now.
        holder.itemView.setOnClickListener { onClick(place) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.city_hotel_result_name)
        val place: TextView = view.findViewById(R.id.city_hotel_result_place)
    }
}
