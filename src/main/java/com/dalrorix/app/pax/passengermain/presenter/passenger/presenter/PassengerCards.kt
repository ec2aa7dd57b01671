/*
 * Models the passenger form as a list of cards and draws them. PassengerCardItem subclasses hold
 * each field's value and check message. PassengerAdapter picks a layout by card kind and writes
 * edits straight into the card objects, and the small callback and observer classes pass events on
 * to PassengerFragment. Typing or choosing an option changes the card in place and calls refresh.
 * A date card's dialog stores the date and calls redraw. A place card's country search answer
 * comes back through placePicked.
 */
package com.dalrorix.app.pax.passengermain.presenter.passenger.presenter

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.pax.countrysearch.presentation.model.CountrySearchFragmentNavigationModel
import com.dalrorix.app.pax.countrysearch.presentation.model.CountrySearchFragmentResultNavigationModel
import com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.model.navigation.PassengerFragmentResultNavigationModel
import ir.jalvetix.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** A field of the passenger form, named as the rules name it, with its title. */
enum class PassengerFieldType(@StringRes val title: Int) {
    /**
     * Title, Subtitle and Message share one title string; their cards show their own text instead.
     */
    Title(R.string.passenger_insert),
    Subtitle(R.string.passenger_insert),
    Message(R.string.passenger_insert),
    NamePersian(R.string.passenger_name_persian),
    LastNamePersian(R.string.passenger_last_name_persian),
    Name(R.string.passenger_name),
    LastName(R.string.passenger_last_name),
    BirthDate(R.string.passenger_birth_date),
    Gender(R.string.passenger_gender),
    NationalNumber(R.string.passenger_national_number),
    PassportNumber(R.string.passenger_passport_number),
    ExpiryDate(R.string.passenger_expiry_date),
    PlaceOfIssue(R.string.passenger_place_of_issue),
    PlaceOfBirth(R.string.passenger_place_of_birth)
}

/**
 * SelectOption is a data class, so equality compares title, isSelected and value. The list form
 * checks the option that equals its selected one, so a changed isSelected makes them unequal.
 */
data class SelectOption(val title: String, var isSelected: Boolean, val value: String)

/** A card of the form: what it asks, and the message of its last check (null when it holds). */
sealed class PassengerCardItem(val fieldEnum: PassengerFieldType, var message: String?) {
    /**
     * Cards that ask for nothing, such as titles, count as having a value.
     */
    open fun hasValue(): Boolean = true
}

class TitleItem(type: PassengerFieldType, val text: String) : PassengerCardItem(type, null)
class SubtitleItem(type: PassengerFieldType, val text: String) : PassengerCardItem(type, null)
class MessageItem(type: PassengerFieldType, val text: String) : PassengerCardItem(type, null)

class TextForm(type: PassengerFieldType, @StringRes val title: Int, var value: String?, message: String?) :
    PassengerCardItem(type, message) {
    /**
     * Blank text, spaces only, counts as empty.
     */
    override fun hasValue() = !value.isNullOrBlank()
}

class BirthDate(type: PassengerFieldType, @StringRes val title: Int, var date: Calendar?, message: String?) :
    PassengerCardItem(type, message) {
    override fun hasValue() = date != null
}

class ListForm(
    type: PassengerFieldType,
    @StringRes val title: Int,
    val options: List<SelectOption>,
    val default: SelectOption,
    var selected: SelectOption?,
    message: String?
) : PassengerCardItem(type, message) {
    override fun hasValue() = selected != null
}

class PlaceForm(type: PassengerFieldType, @StringRes val title: Int, var value: String?, message: String?) :
    PassengerCardItem(type, message) {
    override fun hasValue() = !value.isNullOrBlank()
}

/** Which parts of a date the picker asks (a birth date: year, month and day). */
enum class DateUnitConfig { YEAR_MONTH_DAY }

/** The date picker of a date card, starting on the card's date (or today). */
class DateSelectionDialog(
    context: Context,
    @StringRes title: Int,
    unit: DateUnitConfig,
    date: Date,
    showYearList: Boolean,
    listener: DateSelectedListener,
    dismissListener: DialogInterface.OnDismissListener
) : DatePickerDialog(context, null, 0, 0, 0) {
    /**
     * The base constructor gets a null listener and a zero date; the real date and listeners are
     * set here.
     */
    init {
        setTitle(title)
        // For example, a date of 1990-03-05 sets the picker to year 1990, month 2 and day 5,
        // because months count from 0.
        val calendar = Calendar.getInstance().apply { time = date }
        updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        setOnDateSetListener(listener)
        setOnDismissListener(dismissListener)
    }
}

class DateSelectedListener(private val card: PassengerCardItem, private val fragment: PassengerFragment) :
    DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: android.widget.DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        (card as BirthDate).date = Calendar.getInstance().apply { clear(); set(year, month, dayOfMonth) }
        card.message = null
        // The message is cleared and the form redrawn, so the error from the last check goes away.
        fragment.redraw()
    }
}

/**
 * It holds no state, so the one INSTANCE serves every dialog; dismissing does nothing.
 */
class DateDismissListener private constructor() : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) = Unit

    companion object {
        val INSTANCE = DateDismissListener()
    }
}

class PassengerItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 12dp under each card, converted to pixels with the fraction dropped.
        outRect.bottom = (12 * view.resources.displayMetrics.density).toInt()
    }
}

/** A card's action: a date card opens its picker, a place card the country search. */
class DoActionCallback(private val fragment: PassengerFragment) {
    fun onAction(card: PassengerCardItem) {
        // A place card passes its title and its field's enum name to the country search; that name
        // comes back as the result's data and is passed to placePicked. Cards of other kinds do
        // nothing.
        when (card) {
            is BirthDate -> fragment.showDatePicker(card, DateUnitConfig.YEAR_MONTH_DAY, true)
            is PlaceForm -> fragment.findNavController().navigate(
                R.id.countrySearchFragment,
                bundleOf(
                    "countrySearchFragmentNavigationModel" to CountrySearchFragmentNavigationModel(
                        fragment.getString(card.title), card.fieldEnum.name
                    )
                )
            )
            else -> Unit
        }
    }
}

/** A changed card: the form's completeness is told again. */
class ConfirmDialogAndQuitCallback(private val fragment: PassengerFragment) {
    /**
     * Called after each edit, typed or chosen, once the card has already been updated.
     */
    fun onChanged() = fragment.refresh()
}

/** The form's cards, each with its title, value and the message of its check. */
class PassengerAdapter(
    private val resources: Resources,
    private val changed: ConfirmDialogAndQuitCallback,
    private val action: DoActionCallback
) : RecyclerView.Adapter<PassengerAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The watcher last added to this holder's edit text, kept so a rebind can remove it.
         */
        var watcher: TextWatcher? = null
    }

    /**
     * Each assignment rebinds every card. The list is not copied, so the cards edited here are the
     * caller's own objects.
     */
    var items: List<PassengerCardItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * 1 is a text card, 2 an option list, 3 a picked value (date or place), and 0 any card that
     * only shows text; onCreateViewHolder maps the same numbers to layouts.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is TextForm -> 1
        is ListForm -> 2
        is BirthDate, is PlaceForm -> 3
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = when (viewType) {
            1 -> R.layout.item_passenger_text_form
            2 -> R.layout.item_passenger_list_form
            3 -> R.layout.item_passenger_pick_form
            else -> R.layout.item_passenger_title
        }
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView
        val card = items[position]
        // The safe call skips layouts that have no message view.
        view.findViewById<TextView>(R.id.messageTextView)?.apply {
            isVisible = card.message != null
            text = card.message
        }
        when (card) {
            is TitleItem -> view.findViewById<TextView>(R.id.titleTextView).text = card.text
            is SubtitleItem -> view.findViewById<TextView>(R.id.titleTextView).text = card.text
            is MessageItem -> view.findViewById<TextView>(R.id.titleTextView).text = card.text
            is TextForm -> {
                val edit = view.findViewById<EditText>(R.id.valueEditText)
                // The old watcher must go before setText; otherwise filling in the value would
                // write it into the card the holder showed before and call refresh.
                holder.watcher?.let { edit.removeTextChangedListener(it) }
                edit.hint = resources.getString(card.title)
                edit.setText(card.value)
                holder.watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                    override fun afterTextChanged(s: Editable?) {
                        card.value = s?.toString()
                        changed.onChanged()
                    }
                }
                edit.addTextChangedListener(holder.watcher)
            }
            is ListForm -> {
                view.findViewById<TextView>(R.id.titleTextView).setText(card.title)
                val group = view.findViewById<RadioGroup>(R.id.radioGroup)
                // The listener is removed and the group emptied before the buttons are made again,
                // so no buttons left from another card remain.
                group.setOnCheckedChangeListener(null)
                group.removeAllViews()
                card.options.forEachIndexed { index, option ->
                    group.addView(RadioButton(view.context).apply {
                        // Each button needs its own id for the radio group to keep only one of
                        // them checked.
                        id = View.generateViewId()
                        text = option.title
                        // A button is checked when its option equals the selected one; a null
                        // selection leaves all of them unchecked.
                        isChecked = option == card.selected
                        setOnClickListener {
                            // A click sets the selection without redrawing; the radio group itself
                            // unchecks the other buttons.
                            card.selected = card.options[index]
                            changed.onChanged()
                        }
                    })
                }
            }
            is BirthDate -> {
                view.findViewById<TextView>(R.id.titleTextView).setText(card.title)
                view.findViewById<TextView>(R.id.valueTextView).text =
                    card.date?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it.time) }
                view.setOnClickListener { action.onAction(card) }
            }
            is PlaceForm -> {
                view.findViewById<TextView>(R.id.titleTextView).setText(card.title)
                view.findViewById<TextView>(R.id.valueTextView).text = card.value
                view.setOnClickListener { action.onAction(card) }
            }
        }
    }
}

/** The cards changed: the screen's save button follows whether every required one has a value. */
class CheckActionButtonObserver(private val fragment: PassengerFragment) : Observer<MutableList<PassengerCardItem>> {
    override fun onChanged(value: MutableList<PassengerCardItem>) {
        // Every change of the list redraws the cards through showItems.
        fragment.showItems(value)
    }
}

/** The cards after a check, with their messages. */
class SubmitListObserver(private val fragment: PassengerFragment) : Observer<List<PassengerCardItem>> {
    override fun onChanged(value: List<PassengerCardItem>) = fragment.showItems(value)
}

/** The form held: its passenger goes to the screen, which saves it. */
class QuitObserver(private val fragment: PassengerFragment) : Observer<PassengerFragmentResultNavigationModel> {
    /**
     * Hands the form's result to the onResult that the pages' adapter set.
     */
    override fun onChanged(value: PassengerFragmentResultNavigationModel) = fragment.onResult(value)
}

/** A country picked for a place card: the card takes its name. */
class CountrySearchResultObserver(private val fragment: PassengerFragment) : Observer<Bundle> {
    override fun onChanged(value: Bundle) {
        @Suppress("DEPRECATION")
        val result = value.getParcelable<CountrySearchFragmentResultNavigationModel>("Extra") ?: return
        // data is the field name sent by DoActionCallback; a value that is not a String gives
        // null.
        fragment.placePicked(result.data as? String, result.country.name)
    }
}

object LiveDataUtils {
    fun <T> notifyValueChanged(liveData: MutableLiveData<T>) {
        // Assigning the same value again makes the observers run after a list was changed in
        // place.
        liveData.value = liveData.value
    }
}

/** A result the screen above leaves under key (the fragment result API), as live data. */
fun Fragment.getFragmentResultLiveData(key: String): LiveData<Bundle>? {
    // The listener is set on the parent's parent manager; a fragment with no parent gets null.
    val host = parentFragment?.parentFragmentManager ?: return null
    val data = MutableLiveData<Bundle>()
    // Tied to the view lifecycle, so it must be called while the view exists, and results arrive
    // only while that view is started.
    host.setFragmentResultListener(key, viewLifecycleOwner) { _, bundle -> data.value = bundle }
    return data
}
