/*
 * Shows one editable national code field per item and keeps the typed code on the item itself.
 * Each holder's text watcher writes into whichever item it is bound to. validate() fills errors by
 * position and then rebinds every row, so each field shows its own message. It needs the resources
 * captured in onAttachedToRecyclerView; before the list is attached, validate() does nothing.
 */
package com.dalrorix.app.pax.passengernationalcode.presenter

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.pax.passengernationalcode.presenter.delegation.validate
import com.google.android.material.textfield.TextInputLayout
import ir.jalvetix.R

/**
 * One national code field a seat. validate() checks them all, shows each one's message, and when
 * all hold hands the codes to selectionListener.
 */
class NationalCodeAdapter(private val items: MutableList<NationalCodeViewModel.NationalCodeItem>) :
    RecyclerView.Adapter<NationalCodeAdapter.ViewHolder>() {

    var selectionListener: ((List<String>) -> Unit)? = null
    /**
     * Error text per adapter position; null means the field shows no error.
     */
    private val errors = HashMap<Int, String?>()

    class ViewHolder(val layout: TextInputLayout) : RecyclerView.ViewHolder(layout) {
        val editText: EditText = layout.findViewById(R.id.nationalCodeEditText)
        var item: NationalCodeViewModel.NationalCodeItem? = null

        init {
            editText.doAfterTextChanged { text -> item?.code = text?.toString().orEmpty() }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_national_code, parent, false) as TextInputLayout)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Unbinding first means the setText below triggers the watcher with no item, so a recycled
        // holder cannot write this code into the item it held before.
        holder.item = null
        holder.layout.hint = holder.layout.context.getString(R.string.national_code_seat, item.seat)
        holder.editText.setText(item.code)
        holder.item = item
        holder.layout.error = errors[position]
    }

    override fun getItemCount() = items.size

    /**
     * Every item is checked even after one fails, so each field shows its own message in one pass.
     */
    fun validate() {
        val resources = resources ?: return
        var valid = true
        items.forEachIndexed { index, item ->
            val result = item.code.validate(resources)
            // An empty message becomes null, which clears the field's error.
            errors[index] = result.message.ifEmpty { null }
            valid = valid && result.isValid
        }
        notifyDataSetChanged()
        // The listener gets the codes trimmed, in seat order.
        if (valid) selectionListener?.invoke(items.map { it.code.trim() })
    }

    /** The resources the messages come from; set when the list is attached. */
    private var resources: Resources? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        resources = recyclerView.resources
    }
}
