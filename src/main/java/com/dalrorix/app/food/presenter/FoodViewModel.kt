package com.dalrorix.app.food.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs
import android.os.Bundle
import com.dalrorix.app.food.presenter.model.navigation.FoodFragmentNavigationModel
import com.dalrorix.app.food.presenter.model.navigation.OrderPassengerFood
import com.dalrorix.app.order.presenter.model.navigation.business.TrainOrderServiceFood
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.utils.CurrencyUtils
import com.dalrorix.app.utils.NumberUtils
import com.dalrorix.app.utils.ViewUtils

/** The food screen's argument: the passengers and each leg's menu, under "navigationModel". */
data class FoodFragmentArgs(val navigationModel: FoodFragmentNavigationModel?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FoodFragmentArgs {
            bundle.classLoader = FoodFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            return FoodFragmentArgs(bundle.getParcelable("navigationModel"))
        }
    }
}

/** A meal a passenger can pick on a leg: its label (name and price), whether picked, its id. */
data class FoodOption(val title: String, var selected: Boolean, val id: String?)

/** A passenger's row: each leg's meals (null when that leg has no menu) and the meal picked on each. */
data class PassengerFoodItem(
    val passenger: PassengerModel,
    val departingFoods: List<FoodOption>?,
    val returningFoods: List<FoodOption>?,
    var departingSelectedTitle: String?,
    var returningSelectedTitle: String?,
)

/** Which leg's pick of a passenger's earlier choice to read. */
typealias FoodSelector = (OrderPassengerFood) -> String?

val DepartingFoodSelector: FoodSelector = { it.departingTrainFoodSelectedId }
val ReturningFoodSelector: FoodSelector = { it.returningTrainFoodSelectedId }

/**
 * The train's food: the passengers and each leg's menu, a row a passenger with the meal picked on
 * each leg; the picks go back to the order as each passenger's meal ids.
 */
class FoodViewModel(private val noMenuMessage: String) : ViewModel() {

    var passengers: List<PassengerModel> = emptyList()
    var departingTrainFoods: List<TrainOrderServiceFood>? = null
    var returningTrainFoods: List<TrainOrderServiceFood>? = null
    /** The message shown in place of the list: no leg has a menu. Null shows the list. */
    val stateLiveData = MutableLiveData<String?>()
    /** The passengers' rows; each new value (or notify) also sets the state. */
    val passengerFoodItems = object : MutableLiveData<MutableList<PassengerFoodItem>>(mutableListOf()) {
        override fun setValue(value: MutableList<PassengerFoodItem>?) {
            super.setValue(value)
            stateLiveData.value = if (value.orEmpty().all { it.departingFoods.isNullOrEmpty() && it.returningFoods.isNullOrEmpty() }) noMenuMessage else null
        }
    }

    /** The adapter tells of a pick: the row, the leg (true: departing) and the meal (null: none). */
    val adapterConfig: (Int, Boolean, FoodOption?) -> Unit = { position, departing, option ->
        passengerFoodItems.value?.getOrNull(position)?.let { item ->
            if (departing) item.departingSelectedTitle = option?.title else item.returningSelectedTitle = option?.title
        }
    }

    fun convertToPrice(showMoney: String?) = price(showMoney)

    /** Each passenger's picks, as the order takes them: the picked meals' ids on each leg. */
    fun passengerFoods(): ArrayList<OrderPassengerFood> = ArrayList(passengerFoodItems.value.orEmpty().map { item ->
        OrderPassengerFood(
            item.passenger.id,
            item.departingFoods?.firstOrNull { it.title == item.departingSelectedTitle }?.id,
            item.returningFoods?.firstOrNull { it.title == item.returningSelectedTitle }?.id
        )
    })

    companion object {
        private fun price(showMoney: String?) =
            "${ViewUtils.formatPrice(NumberUtils.toLocalDigits(showMoney.orEmpty()))} ${CurrencyUtils.getCurrency()}"

        /** The label of the meal a passenger picked earlier on a leg, or null when none was. */
        @JvmStatic
        fun selectedFoodTitle(
            passengerFoods: List<OrderPassengerFood>?,
            passenger: PassengerModel,
            foods: List<TrainOrderServiceFood>?,
            selector: FoodSelector,
        ): String? {
            val id = passengerFoods?.firstOrNull { it.passengerId == passenger.id }?.let(selector) ?: return null
            val food = foods?.firstOrNull { it.optionalServiceId == id } ?: return null
            return food.serviceTypeName.orEmpty() + " " + price(food.showMoney)
        }
    }
}
