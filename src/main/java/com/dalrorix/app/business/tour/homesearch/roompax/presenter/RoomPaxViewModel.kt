package com.dalrorix.app.business.tour.homesearch.roompax.presenter

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs
import com.dalrorix.app.business.tour.homesearch.search.domain.model.RoomModel
import com.dalrorix.app.business.tour.homesearch.search.presenter.EventHub

/**
 * One room's passengers while its sheet is open: its adults, its children and their ages, within
 * the places the room may take. A confirmed room goes to the search form through EventHub.
 */
class RoomPaxViewModel(private val childAgeMissing: String) : ViewModel() {

    var paxDefinitions: RoomPaxDefinitions? = null
    var room: RoomModel? = null
    var roomCapacity = 0
    val adultCount = MutableLiveData(1)
    val childCount = MutableLiveData(0)
    val adultPaxText = MutableLiveData<Int>()
    val adultPaxEnabled = MutableLiveData<Boolean>()
    val childPaxText = MutableLiveData<Int>()
    val childPaxEnabled = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String?>()
    val childAges = MutableLiveData<List<ChildAgeItem>>(emptyList())

    fun preloadChildAges(ages: List<Int>) {
        childAges.value = ages.mapIndexed { index, age -> ChildAgeItem(index + 1, age) }
    }

    /** Shows the counts, and lets a count grow only while the room has a place left. */
    fun calculateRemaining() {
        val adults = adultCount.value ?: 0
        val children = childCount.value ?: 0
        adultPaxText.value = adults
        childPaxText.value = children
        adultPaxEnabled.value = adults + children < roomCapacity
        childPaxEnabled.value = adults + children < roomCapacity
    }

    fun incrementAdult() = step(adultCount, 1)

    fun decrementAdult() = step(adultCount, -1)

    fun incrementChild() {
        childAges.value = childAges.value.orEmpty() + ChildAgeItem(childAges.value.orEmpty().size + 1, null)
        step(childCount, 1)
    }

    fun decrementChild() {
        childAges.value = childAges.value.orEmpty().dropLast(1)
        step(childCount, -1)
    }

    private fun step(count: MutableLiveData<Int>, by: Int) {
        count.value = (count.value ?: 0) + by
        errorMessage.value = null
        calculateRemaining()
    }

    /** The room as set, once each child has an age; else why not. */
    fun onConfirm() {
        val ages = childAges.value.orEmpty()
        if (ages.any { it.age == null }) {
            errorMessage.value = childAgeMissing
            return
        }
        EventHub.event.value = RoomModel(adultCount.value ?: 1, ArrayList(ages.map { it.age!! }))
    }
}

/** The labels and starting counts of a room's adults and children, where the business gives them. */
data class RoomPaxDefinitions(val items: List<RoomPaxDefinition>)

data class RoomPaxDefinition(val type: com.dalrorix.app.pax.paxevolution.domain.model.PaxType, val label: String, val count: Int)

/** A child of the room, numbered from 1, and its age once picked. */
data class ChildAgeItem(val number: Int, var age: Int?)

/** The sheet's arguments: the room to edit (none: a new one), the places it may take, and its title. */
data class RoomPaxArgs(val room: RoomModel?, val maxPax: Int, val roomTitle: String?) : NavArgs {
    companion object {
        /** The passengers one search may take in all its rooms. */
        const val MAX_PASSENGERS = 9

        @JvmStatic
        fun fromBundle(bundle: Bundle): RoomPaxArgs {
            bundle.classLoader = RoomPaxArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val room = bundle.getParcelable<RoomModel>("room")
            val own = room?.let { it.adultCount + it.childrenAge.size } ?: 0
            return RoomPaxArgs(room, MAX_PASSENGERS - bundle.getInt("passengerCount") + own, bundle.getString("roomTitle"))
        }
    }
}
