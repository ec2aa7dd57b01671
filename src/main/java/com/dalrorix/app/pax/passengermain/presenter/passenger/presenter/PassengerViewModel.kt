/*
 * Builds a passenger from one segment's form and checks each card before giving it back. The cards
 * live in items. submit() writes a message onto every card, republishes the cards through
 * adapterItems, and emits resultAction only when no card carries a message. fieldRules decides
 * which cards count as required, both here and in isComplete(). segment, passenger and
 * passengerStateMode must be set before submit, because toPassenger() reads them to pick the
 * identification and to choose what to start from.
 */
package com.dalrorix.app.pax.passengermain.presenter.passenger.presenter

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.pax.passengermain.presenter.model.navigation.PassengerStateMode
import com.dalrorix.app.pax.passengermain.presenter.passenger.domain.model.FieldsModel
import com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.model.navigation.PassengerFragmentResultNavigationModel
import com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.model.navigation.PassengerSegmentEnum
import com.dalrorix.app.pax.passengernationalcode.presenter.delegation.validate
import com.dalrorix.app.pax.paxlist.data.entity.IdentificationTypeEnum
import com.dalrorix.app.pax.paxlist.domain.model.NationalNumberPassengerIdentificationModel
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.pax.paxlist.domain.model.PassportPassengerIdentificationModel
import ir.jalvetix.R
import java.util.Calendar

/**
 * One segment's passenger form: its cards, built from the rules' fields; on submit each field the
 * rules require is asked for, a national code is held to its rule and a Latin name to Latin
 * letters, each failure with its message on its card; a form that holds gives its passenger.
 */
class PassengerViewModel(val resourceProvider: Resources) : ViewModel() {
    var isInitialized = false
    var passengerStateMode: PassengerStateMode = PassengerStateMode.INSERT
    var passenger: PassengerModel? = null
    var segment: PassengerSegmentEnum = PassengerSegmentEnum.NationalNumber
    var fields: List<FieldsModel> = emptyList()
    /**
     * A comma-separated list of PassengerFieldType names, trimmed and matched ignoring case. For
     * example, "Name, birthdate" makes Name and BirthDate required. An empty string splits into
     * one empty entry, which matches no type, so nothing is required.
     */
    var fieldRules: String = ""

    val items = MutableLiveData<MutableList<PassengerCardItem>>(mutableListOf())
    /**
     * submit() gives this a new list of the same cards, so observers get a fresh value each time.
     */
    val adapterItems: MutableLiveData<List<PassengerCardItem>>? = MutableLiveData()
    val resultAction: MutableLiveData<PassengerFragmentResultNavigationModel>? = MutableLiveData()

    private fun required(type: PassengerFieldType): Boolean =
        fieldRules.split(',').any { it.trim().equals(type.name, ignoreCase = true) }

    /** Every required field has a value. */
    fun isComplete(): Boolean = items.value.orEmpty().filter { required(it.fieldEnum) }.all { it.hasValue() }

    fun submit() {
        val cards = items.value.orEmpty()
        // Each card is reassigned, so a card that now passes gets null and its earlier error
        // disappears.
        cards.forEach { it.message = message(it) }
        adapterItems?.value = cards.toList()
        // One failing card is enough to stop; no passenger is built.
        if (cards.any { it.message != null }) return
        resultAction?.value = PassengerFragmentResultNavigationModel(passengerStateMode, toPassenger(cards))
    }

    private fun message(card: PassengerCardItem): String? {
        // An empty card fails only when fieldRules requires it; an optional empty card passes.
        if (!card.hasValue()) {
            return if (required(card.fieldEnum)) {
                resourceProvider.getString(R.string.passenger_field_required, resourceProvider.getString(card.fieldEnum.title))
            } else null
        }
        // Cards that are not TextForm give empty text here; only the branches below read it.
        val text = (card as? TextForm)?.value?.trim().orEmpty()
        return when (card.fieldEnum) {
            PassengerFieldType.NationalNumber -> text.validate(resourceProvider).let { if (it.isValid) null else it.message }
            // Only Latin letters and spaces pass. "Ali Reza" holds, while "Ali-Reza" or "Ali2"
            // fails.
            PassengerFieldType.Name, PassengerFieldType.LastName ->
                if (text.matches(Regex("[A-Za-z ]+"))) null
                else resourceProvider.getString(R.string.please_enter_passenger_info_correctly)
            // A birth date later than the current moment is refused.
            PassengerFieldType.BirthDate ->
                if ((card as BirthDate).date!!.after(Calendar.getInstance())) resourceProvider.getString(R.string.edit_birthday_date) else null
            else -> null
        }
    }

    private fun toPassenger(cards: List<PassengerCardItem>): PassengerModel {
        // Starts from a copy of passenger when one is set, so values the form does not hold carry
        // over; otherwise it starts from an empty PassengerModel.
        val model = passenger?.copy() ?: PassengerModel()
        // Reads the first card of that type: a TextForm's value trimmed, a PlaceForm's value, or a
        // ListForm's selected value. It gives null when no such card exists.
        fun text(type: PassengerFieldType) = cards.firstOrNull { it.fieldEnum == type }?.let {
            when (it) {
                is TextForm -> it.value?.trim()
                is PlaceForm -> it.value
                is ListForm -> it.selected?.value
                else -> null
            }
        }
        fun date(type: PassengerFieldType) = (cards.firstOrNull { it.fieldEnum == type } as? BirthDate)?.date
        // Only the six name, gender and birth date types are copied here; identification fields
        // are handled below.
        cards.forEach { card ->
            when (card.fieldEnum) {
                PassengerFieldType.NamePersian -> model.namePersian = text(card.fieldEnum)
                PassengerFieldType.LastNamePersian -> model.lastNamePersian = text(card.fieldEnum)
                PassengerFieldType.Name -> model.name = text(card.fieldEnum)
                PassengerFieldType.LastName -> model.lastName = text(card.fieldEnum)
                PassengerFieldType.Gender -> model.gender = text(card.fieldEnum)
                PassengerFieldType.BirthDate -> model.birthDate = date(card.fieldEnum)
                else -> Unit
            }
        }
        // The segment picks which identification is rebuilt; the other one is left as it was in
        // the copy.
        if (segment == PassengerSegmentEnum.NationalNumber) {
            // Keeps the existing identification's id, so an edited passenger keeps the same
            // identification record.
            model.nationalNumberIdentifications = NationalNumberPassengerIdentificationModel(
                IdentificationTypeEnum.NationalNumber, model.nationalNumberIdentifications?.id,
                text(PassengerFieldType.NationalNumber)
            )
            model.identificationType = IdentificationTypeEnum.NationalNumber.name
        } else {
            model.passportIdentifications = PassportPassengerIdentificationModel(
                IdentificationTypeEnum.Passport, model.passportIdentifications?.id,
                text(PassengerFieldType.PassportNumber), date(PassengerFieldType.ExpiryDate),
                text(PassengerFieldType.PlaceOfIssue), text(PassengerFieldType.PlaceOfBirth)
            )
            model.identificationType = IdentificationTypeEnum.Passport.name
        }
        return model
    }
}
