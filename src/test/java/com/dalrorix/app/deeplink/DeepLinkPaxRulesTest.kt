/*
 * Stores a pax rules config in the shared preferences under AppConfig, then passes flight, bus and
 * hotel links to DeepLinkValidator and compares what it returns. tearDown removes the key, so
 * later tests run without these rules.
 */
package com.dalrorix.app.deeplink

import app.prefs.PrefsHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A deep link's passengers and rooms under the config's pax rules: counts a guard rule of the
 * link's product refuses are taken off the link, others stay; another product's rules don't apply.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkPaxRulesTest {

    @After
    fun tearDown() {
        PrefsHolder.getPreferences().edit().remove("AppConfig").commit()
    }

    @Test
    fun theLinksCountsAreHeldToItsProductsRules() {
        // The config refuses more infants than adults for DomesticFlight; for Hotel it refuses
        // more than two rooms and a room with more than 3 adults or more than 2 children.
        PrefsHolder.getPreferences().edit().putString(
            "AppConfig",
            """{"paxRules": {"PaxRules": [
                {"Product": "DomesticFlight", "GuardRules": [
                    {"condition": "Infant > Adult", "message": "each infant needs an adult"},
                    {"condition": "AgeInDays < 730", "message": "an infant"}]},
                {"Product": "Hotel", "GuardRules": [
                    {"condition": "RoomCount > 2", "message": "at most two rooms"},
                    {"condition": "Adult > 3 || Child > 2", "message": "too many in a room"}]}]}}"""
        ).commit()

        val flight = "https://travelsite.example/domestic-flight/THR-MHD?date=2027-01-10&adult=1&child=0&infant=2"
        // 1 adult with 2 infants meets Infant > Adult, so adult, child and infant are all removed
        // and only date is left.
        assertEquals("https://travelsite.example/domestic-flight/THR-MHD?date=2027-01-10", DeepLinkValidator.validatePaxParams(flight, "domestic-flight"))
        val fine = "https://travelsite.example/domestic-flight/THR-MHD?date=2027-01-10&adult=2&infant=2"
        // 2 adults with 2 infants does not meet the rule, so the link comes back unchanged.
        assertEquals(fine, DeepLinkValidator.validatePaxParams(fine, "domestic-flight"))
        // the hotel's rules are not the bus's
        val bus = "https://travelsite.example/bus/THR-MHD?adult=1&infant=3"
        // The config has no bus rules, so 3 infants to 1 adult passes.
        assertEquals(bus, DeepLinkValidator.validatePaxParams(bus, "bus"))

        val twoRooms = "https://travelsite.example/hotel/isfahan?room=[{\"adults\":[30,30],\"children\":[5]},{\"adults\":[30]}]&nights=2"
        // Two rooms, the first with 2 adults and 1 child, meet no Hotel rule.
        assertEquals(twoRooms, DeepLinkValidator.validateRoomParams(twoRooms, "hotel"))
        val crowded = "https://travelsite.example/hotel/isfahan?room=[{\"adults\":[30,30,30,30]}]&nights=2"
        // Four adults in one room meet Adult > 3, so the whole room parameter is removed and
        // nights stays.
        assertEquals("https://travelsite.example/hotel/isfahan?nights=2", DeepLinkValidator.validateRoomParams(crowded, "hotel"))
        val threeRooms = "https://travelsite.example/hotel/isfahan?room=[{\"adults\":[30]},{\"adults\":[30]},{\"adults\":[30]}]&nights=2"
        // Three rooms meet RoomCount > 2, so the room parameter is removed in the same way.
        assertEquals("https://travelsite.example/hotel/isfahan?nights=2", DeepLinkValidator.validateRoomParams(threeRooms, "hotel"))
    }
}
