package com.dalrorix.app.helper

import com.dalrorix.app.global.enums.GenderType
import com.dalrorix.app.global.repository.model.PassengerValidation
import com.dalrorix.app.helper.retrofit.model.global.PaxRules
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.repository.model.RoomValidation
import com.dalrorix.app.pax.paxlist.presenter.list.GuardCondition
import com.dalrorix.app.train.enums.TrainPassengerKind
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * The configured pax rules of the domestic train: the first guard rule whose condition holds for a
 * passenger (Gender, AgeInDays on the travel date and TicketType put in as numbers) refuses it,
 * with the rule's message; without rules every passenger passes.
 */
class RuleHelper private constructor() {

    fun getValidator(rules: PaxRules?): Validator = Validator(rules)

    class Validator(private val rules: PaxRules?) {

        fun validate(birthDate: String?, travelDate: String?, ticketType: TrainPassengerKind?, gender: String?): PassengerValidation {
            val ageInDays = runCatching {
                ChronoUnit.DAYS.between(LocalDate.parse(birthDate.orEmpty().take(10)), LocalDate.parse(travelDate.orEmpty().take(10)))
            }.getOrDefault(0L)
            val guardRules = rules?.paxRules.orEmpty().filter { it.product == "DomesticTrain" }.flatMap { it.guardRules.orEmpty() }
            for (rule in guardRules) {
                val expression = rule.condition.orEmpty()
                    .replace("Gender", GenderType.getGenderTypeByGender(gender).value.toString())
                    .replace("AgeInDays", ageInDays.toString())
                    .replace("TicketType", (ticketType?.value ?: 0).toString())
                if (runCatching { GuardCondition.holds(expression) }.getOrDefault(false)) {
                    return PassengerValidation(false, rule.message)
                }
            }
            return PassengerValidation(true)
        }
    }

    /** The room count a search asks, against the business's guard rules (RoomCount put in as a number). */
    class RoomRules(private val rules: PaxRules?) {

        fun validateRoomCount(roomCount: Int, businessType: BusinessType): RoomValidation {
            val guardRules = rules?.paxRules.orEmpty().filter { it.product == businessType.name }.flatMap { it.guardRules.orEmpty() }
            for (rule in guardRules) {
                val expression = rule.condition.orEmpty().replace("RoomCount", roomCount.toString())
                if (runCatching { GuardCondition.holds(expression) }.getOrDefault(false)) {
                    return RoomValidation(false, rule.message.orEmpty())
                }
            }
            return RoomValidation(true)
        }
    }

    companion object {
        @JvmField
        val instance = RuleHelper()

        fun create(rules: PaxRules?) = RoomRules(rules)
    }
}
