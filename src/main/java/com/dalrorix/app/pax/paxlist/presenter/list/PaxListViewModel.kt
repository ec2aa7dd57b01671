package com.dalrorix.app.pax.paxlist.presenter.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrorix.app.pax.paxevolution.domain.model.PaxGuardRuleModel
import com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select.model.PaxNamePriority
import com.dalrorix.app.pax.passengermain.presenter.passenger.domain.model.PassengerRulesModel
import com.dalrorix.app.pax.paxlist.data.datasource.remote.PassengerApi
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.pax.paxlist.presenter.list.model.navigation.PaxListFragmentNavigationModel
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/** What the list shows: loading, or the passengers split into those this order takes and the rest. */
sealed interface PaxListState

object Loading : PaxListState

data class PaxItems(val selectable: List<PaxGroupItem>, val others: List<PaxGroupItem>) : PaxListState

/** A passenger's chip: picked or not, and under which name (Persian or Latin) it goes on the ticket. */
data class SelectedFilterChipModel(var isSelected: Boolean, val priority: PaxNamePriority?)

/** A saved passenger in a group: the chip of one this order takes, or the message why it can't. */
data class PaxGroupItem(
    val model: PassengerModel,
    val selectedFilterChipModel: SelectedFilterChipModel?,
    val message: String?
)

data class PassengerCount(val adult: Int, val child: Int)

data class ToolbarState(val title: String?)

/**
 * The order's passengers: the saved passengers of the account, each held against the guard rules
 * of the order's business and seats (the first rule whose condition holds keeps it off, with its
 * message); at most as many as the order's seats are picked.
 */
class PaxListViewModel(
    private val api: PassengerApi,
    private val noBirthDateMessage: String,
    private val tooManyMessage: String
) : ViewModel() {

    var navigationModel: PaxListFragmentNavigationModel? = null
    var initialized = false
    var passengerRules: PassengerRulesModel? = null
    var guardRules: List<PaxGuardRuleModel> = emptyList()
    var passengerCount: PassengerCount? = null

    val paxItems = MutableLiveData<PaxListState>()
    val loadingState = MutableLiveData<Boolean>()
    val selectedItems = MutableLiveData<List<PaxGroupItem>>()
    val errorState = MutableLiveData<String?>()
    val alertState: MutableLiveData<String>? = MutableLiveData()
    /** A tap's opening of the passenger screen, handed out once: the list's view, made again on return, doesn't reopen it. */
    val navigateToAdd: MutableLiveData<PassengerModel?> = object : MutableLiveData<PassengerModel?>() {
        private var pending = false
        override fun setValue(value: PassengerModel?) {
            pending = true
            super.setValue(value)
        }
        override fun observe(owner: androidx.lifecycle.LifecycleOwner, observer: androidx.lifecycle.Observer<in PassengerModel?>) =
            super.observe(owner, androidx.lifecycle.Observer { if (pending) { pending = false; observer.onChanged(it) } })
    }
    val toolbarState = MutableLiveData<ToolbarState>()

    fun navigationModel(): PaxListFragmentNavigationModel = navigationModel!!

    val adultCount: Int get() = navigationModel().searchedObject.adult ?: 0
    val childCount: Int get() = navigationModel().searchedObject.child ?: 0
    private val seats: Int
        get() = navigationModel().searchedObject.let { (it.adult ?: 0) + (it.child ?: 0) + (it.infant ?: 0) }

    fun launchAction(action: suspend PaxListViewModel.() -> Unit) {
        viewModelScope.launch { action() }
    }

    suspend fun load() {
        loadingState.value = true
        try {
            if (passengerRules == null) {
                passengerRules = api.getPassengerRules().result?.toModel()
            }
            val searched = navigationModel().searchedObject
            guardRules = api.getPaxRules(
                navigationModel().business?.name.orEmpty(),
                searched.adult ?: 0, searched.child ?: 0, searched.infant ?: 0
            ).result?.toModel()?.guardRules.orEmpty()
            // a room's list keeps off the passengers of the order's other rooms
            val otherRooms = navigationModel().passengersSelectedIdInOtherRoom.orEmpty()
            val passengers = api.getPassengers(1, 50).result?.toModel()?.items.orEmpty().filter { it.id !in otherRooms }
            val picked = selectedItems.value.orEmpty()
                .filter { it.selectedFilterChipModel?.isSelected == true }.mapNotNull { it.model.id }.toSet()
            val items = passengers.map { passenger ->
                val message = check(passenger)
                PaxGroupItem(
                    passenger,
                    if (message == null) SelectedFilterChipModel(passenger.id in picked, passenger.paxNamePriority) else null,
                    message
                )
            }
            val selectable = items.filter { it.message == null }
            selectedItems.value = selectable
            paxItems.value = PaxItems(selectable, items.filter { it.message != null })
        } catch (e: Exception) {
            errorState.value = e.message
        } finally {
            loadingState.value = false
        }
    }

    /** The message of the first guard rule that keeps this passenger off the order, else null. */
    fun check(passenger: PassengerModel): String? {
        val birthDate = passenger.birthDate ?: return noBirthDateMessage
        val ageInDays = TimeUnit.MILLISECONDS.toDays(travelDate().timeInMillis - birthDate.timeInMillis)
        return guardRules.firstOrNull { rule ->
            runCatching { GuardCondition.holds(rule.condition.replace("AgeInDays", ageInDays.toString())) }
                .getOrDefault(false)
        }?.message
    }

    private fun travelDate(): Calendar {
        val date = navigationModel().ticketSearchModel?.departureDate
        return Calendar.getInstance().apply {
            runCatching { time = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date!!.take(10))!! }
        }
    }

    fun toggle(item: PaxGroupItem) {
        val chip = item.selectedFilterChipModel ?: return
        val pickedCount = selectedItems.value.orEmpty().count { it.selectedFilterChipModel?.isSelected == true }
        if (!chip.isSelected && pickedCount >= seats) {
            alertState?.value = tooManyMessage
            return
        }
        chip.isSelected = !chip.isSelected
        selectedItems.value = selectedItems.value
    }

    fun selectAll() {
        val items = selectedItems.value.orEmpty()
        var free = seats - items.count { it.selectedFilterChipModel?.isSelected == true }
        items.forEach {
            val chip = it.selectedFilterChipModel
            if (chip != null && !chip.isSelected && free > 0) {
                chip.isSelected = true
                free--
            }
        }
        selectedItems.value = selectedItems.value
    }
}

/** A guard rule's condition once its names are numbers: comparisons joined by && and ||. */
object GuardCondition {
    fun holds(condition: String): Boolean =
        condition.split("||").any { part -> part.split("&&").all { compare(it.trim()) } }

    private fun compare(term: String): Boolean {
        val match = Regex("""^(-?\d+(?:\.\d+)?)\s*(<=|>=|==|!=|<|>)\s*(-?\d+(?:\.\d+)?)$""").find(term)
            ?: throw IllegalArgumentException(term)
        val (left, op, right) = match.destructured
        val a = left.toDouble()
        val b = right.toDouble()
        return when (op) {
            "<" -> a < b
            "<=" -> a <= b
            ">" -> a > b
            ">=" -> a >= b
            "==" -> a == b
            else -> a != b
        }
    }
}
