package com.dalrorix.app.food.presenter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.databinding.FragmentFoodBinding
import com.dalrorix.app.food.presenter.model.navigation.FoodFragmentResultNavigationModel
import com.dalrorix.uikit.component.stateview.StateViewComponent
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** Finds a layout's child view by id, as a binding looks its views up. */
object ViewFinder {
    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id)
}

/** Tells a list's observers that its items changed in place. */
fun <T> MutableLiveData<T>.notify() {
    value = value
}

/** The screen's view is shown (its start in the screen log). */
fun screenTracking(context: android.content.Context) {
    logging.Logger.logParentScreenName(View(context))
}

/** Space between the passengers' rows. */
class FoodItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = parent.resources.getDimensionPixelSize(R.dimen.spacing_s)
    }
}

/** The passengers' rows: each passenger's name and a meal picker a leg with a menu. */
class FoodAdapter(private val onPick: (Int, Boolean, FoodOption?) -> Unit) : RecyclerView.Adapter<FoodAdapter.Holder>() {

    var items: List<PassengerFoodItem> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.passengerName)
        val departing: Spinner = view.findViewById(R.id.departingFood)
        val returning: Spinner = view.findViewById(R.id.returningFood)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_passenger_food, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = listOfNotNull(item.passenger.namePersian ?: item.passenger.name,
            item.passenger.lastNamePersian ?: item.passenger.lastName).joinToString(" ")
        bind(holder.departing, item.departingFoods, item.departingSelectedTitle) { onPick(holder.bindingAdapterPosition, true, it) }
        bind(holder.returning, item.returningFoods, item.returningSelectedTitle) { onPick(holder.bindingAdapterPosition, false, it) }
    }

    /** A leg's picker: "no meal" then the menu, showing the meal picked; hidden with no menu. */
    private fun bind(spinner: Spinner, foods: List<FoodOption>?, selected: String?, pick: (FoodOption?) -> Unit) {
        spinner.visibility = if (foods.isNullOrEmpty()) View.GONE else View.VISIBLE
        val options = foods.orEmpty()
        spinner.onItemSelectedListener = null
        spinner.adapter = ArrayAdapter(spinner.context, android.R.layout.simple_spinner_item,
            listOf(spinner.context.getString(R.string.train_food_none)) + options.map { it.title })
        spinner.setSelection(options.indexOfFirst { it.title == selected } + 1, false)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                options.forEachIndexed { index, option -> option.selected = index == position - 1 }
                pick(options.getOrNull(position - 1))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    override fun getItemCount() = items.size
}

/** The rows of the passengers, as the view model lists them. */
class PassengerFoodObserver(private val fragment: FoodFragment) : Observer<MutableList<PassengerFoodItem>> {
    override fun onChanged(value: MutableList<PassengerFoodItem>) {
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as FoodAdapter
        adapter.items = value.toList()
        adapter.notifyDataSetChanged()
    }
}

/** No menu on any leg: its message in place of the list. */
class FoodStateObserver(private val page: Int, private val fragment: FoodFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        val stateView = fragment.requireView().findViewById<StateViewComponent>(R.id.stateView)
        if (value == null) stateView.visibility = View.GONE else stateView.showError(value)
    }
}

/** The action: the passengers' picks go back to the screen before, which reads them under its key. */
class FoodClickListener(private val page: Int, private val fragment: FoodFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val navController = fragment.findNavController()
        navController.previousBackStackEntry?.savedStateHandle?.set(
            "ARGUMENT_KEY_FOOD_RESULT",
            FoodFragmentResultNavigationModel(fragment.getViewModel<FoodViewModel>().passengerFoods())
        )
        navController.popBackStack()
    }
}
