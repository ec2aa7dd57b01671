/*
 * formatPrice groups an amount with US integer formatting, so 1250000 becomes "1,250,000" with
 * Latin digits and commas whatever the device locale, and puts it into the invoice_price string.
 * InvoiceItemAdapter shows each InvoiceItem as an item_invoice_row with title, subtitle and price,
 * and passes taps to its listener. PriceDetailAdapter reuses the same Holder and layout but fills
 * only title and price.
 */
package com.dalrorix.app.invoice.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.invoice.presenter.model.InvoiceItem
import ir.jalvetix.R
import java.text.NumberFormat
import java.util.Locale

/** An amount in the app's currency, its thousands grouped. */
fun formatPrice(context: Context, price: Long): String =
    context.getString(R.string.invoice_price, NumberFormat.getIntegerInstance(Locale.US).format(price))

/** The invoice's lines: each leg, then each passenger with their price. */
class InvoiceItemAdapter(private val listener: ItemListener) : RecyclerView.Adapter<InvoiceItemAdapter.Holder>() {

    var items: List<InvoiceItem> = emptyList()
        set(value) {
            field = value
            // The whole list is replaced at once, so every row is redrawn; ItemsObserver sets this
            // on each change of the view model's items.
            notifyDataSetChanged()
        }

    // Looks the three views up once per inflated row, so binding a recycled row does no further
    // searching.
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.titleTextView)
        val subtitle: TextView = view.findViewById(R.id.subtitleTextView)
        val price: TextView = view.findViewById(R.id.priceTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_invoice_row, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.subtitle.text = item.subtitle
        // Leg lines carry a null price, so their price text is cleared; only priced lines, such as
        // passengers, show an amount.
        holder.price.text = item.price?.let { formatPrice(holder.itemView.context, it) }
        // Set again on every bind because rows are recycled, so a tap always reports the item now
        // bound to the row.
        holder.itemView.setOnClickListener { listener.onItem(item) }
    }
}

/** The price lines of the invoice, as the invoice's own lines show them. */
class PriceDetailAdapter : RecyclerView.Adapter<InvoiceItemAdapter.Holder>() {
    var items: List<InvoiceItem> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        InvoiceItemAdapter.Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_invoice_row, parent, false))

    override fun getItemCount() = items.size

    /**
     * The subtitle is never set here, so a price line shows only its title and amount.
     */
    override fun onBindViewHolder(holder: InvoiceItemAdapter.Holder, position: Int) {
        holder.title.text = items[position].title
        holder.price.text = items[position].price?.let { formatPrice(holder.itemView.context, it) }
    }
}
