package com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger

import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.global.repository.model.PassengerValidation
import com.dalrorix.app.helper.retrofit.model.global.PaxRules
import com.dalrorix.app.pax.paxlist.presenter.list.GuardCondition

/**
 * The configured pax rules of a product on a search's counts: the first guard rule of the product
 * whose condition holds once Adult, Child, Infant (or RoomCount) are put in as numbers refuses the
 * counts, with the rule's message; a rule on other names (e.g. AgeInDays) is not about counts and
 * passes. Without rules every count passes.
 */
class PaxValidator private constructor(private val rules: PaxRules?) {

    fun validatePax(adult: Int, child: Int, infant: Int, business: BusinessType): PassengerValidation =
        check(business) { it.replace("Adult", "$adult").replace("Child", "$child").replace("Infant", "$infant") }

    fun validateRooms(rooms: Int, business: BusinessType): PassengerValidation =
        check(business) { it.replace("RoomCount", "$rooms") }

    private fun check(business: BusinessType, fill: (String) -> String): PassengerValidation {
        val guardRules = rules?.paxRules.orEmpty().filter { it.product == business.name }.flatMap { it.guardRules.orEmpty() }
        for (rule in guardRules) {
            if (runCatching { GuardCondition.holds(fill(rule.condition.orEmpty())) }.getOrDefault(false)) {
                return PassengerValidation(false, rule.message)
            }
        }
        return PassengerValidation(true)
    }

    companion object {
        @JvmStatic
        fun create(rules: PaxRules?) = PaxValidator(rules)
    }
}
