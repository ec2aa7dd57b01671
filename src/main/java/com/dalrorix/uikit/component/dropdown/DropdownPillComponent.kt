/*
 * Builds a pill-shaped selector whose label text shows either the hint or the chosen item's title.
 * After setItems, a tap opens a PopupMenu of the item titles. A pick marks the matching item
 * selected, relabels the pill, and then notifies the listener set by setOnItemSelectedListener.
 * Until setItems is called, no menu is attached.
 */
package com.dalrorix.uikit.component.dropdown

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.PopupMenu
import com.dalrorix.uikit.basecomponent.BaseInputComponent
import com.dalrorix.uikit.databinding.DropdownPillBinding
import ir.jalvetix.R

class DropdownPillComponent(context: Context, attrs: AttributeSet?) :
    BaseInputComponent(context, attrs, 0) {

    var hintText: String? = null
    var binding: DropdownPillBinding? = null

    init {
        // The layout is inflated unattached and then added, so the binding is bound to that exact
        // child view.
        val view = LayoutInflater.from(context).inflate(R.layout.component_drop_down_pill, this, false)
        addView(view)
        binding = DropdownPillBinding.bind(view)

        if (attrs != null) {
            val typedArray: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.AppDropDown)
            // Only the second AppDropDown entry, the hint, is read here.
            hintText = typedArray.getString(1)
            typedArray.recycle()
        }

        setHint(hintText)

        binding?.labelTextView?.setOnClickListener { performClick() }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding?.labelTextView?.isEnabled = enabled
    }

    fun setHint(text: String?) {
        hintText = text
        // The hint is written into the same text view that later shows the selected item.
        binding?.labelTextView?.text = hintText
    }

    override fun setLabel(label: String?) {
        // A null label falls back to the hint, so clearing the selection shows the hint again.
        binding?.labelTextView?.text =
            label ?: hintText
    }

    /**
     * Starts empty and is replaced as a whole by setItems.
     */
    private var items: List<DropdownItem> = emptyList()
    private var onItemSelected: ((DropdownItem) -> Unit)? = null

    /** The choices a tap on the pill offers; the one picked is shown and handed to the listener. */
    fun setItems(list: List<DropdownItem>) {
        items = list
        // The menu is rebuilt on every tap from the current list, so items changed later are
        // picked up.
        setOnClickListener {
            val menu = PopupMenu(context, this)
            // Each menu entry's id and order are its list index, which maps a pick back to
            // items[itemId].
            items.forEachIndexed { index, item -> menu.menu.add(0, index, index, item.title) }
            menu.setOnMenuItemClickListener { menuItem ->
                setItemSelectedByValue(items[menuItem.itemId])
                // The listener runs after the selection and label are updated. If no listener is
                // set, nothing further happens.
                onItemSelected?.invoke(items[menuItem.itemId])
                // Returning true marks the menu click as handled.
                true
            }
            menu.show()
        }
    }

    fun setItemSelectedByValue(item: DropdownItem) {
        // Selection is matched by value, not identity. For example, with values a, b, c, picking b
        // gives false, true, false. Equal values are all marked selected, and if nothing matches,
        // every item ends up false while the label still changes.
        items.forEach { it.isSelected = it.value == item.value }
        setLabel(item.title)
    }

    fun setOnItemSelectedListener(listener: (DropdownItem) -> Unit) {
        onItemSelected = listener
    }
}
