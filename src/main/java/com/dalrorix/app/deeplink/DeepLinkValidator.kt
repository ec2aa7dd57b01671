/*
 * Cleans deep-link URLs by checking passenger and room query parameters against the pax rules from
 * the legacy configure repository, for the business type found from the path name. Each function
 * parses the URL and asks a newly created PaxValidator for a verdict. If the check fails, it
 * rebuilds the URL without the failing keys and re-encodes the keys that remain. Otherwise it
 * returns the input string unchanged.
 */
package com.dalrorix.app.deeplink

import android.net.Uri
import com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.PaxValidator
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room
import com.dalrorix.app.splash.ConfigureRepositoryLegacy

object DeepLinkValidator {
    // Strips the adult/child/infant params from the link when they break the configured pax rules
    @JvmStatic
    fun validatePaxParams(url: String, businessTypePathName: String): String {
        val uri = Uri.parse(url)
        // A missing adult count defaults to 1, and missing child and infant counts default to 0. A
        // non-numeric value counts as invalid pax.
        val adult = uri.getQueryParameter("adult")?.toIntOrNull() ?: 1
        val child = uri.getQueryParameter("child")?.toIntOrNull() ?: 0
        val infant = uri.getQueryParameter("infant")?.toIntOrNull() ?: 0
        // True only when every pax param that is present parses as an Int; absent ones pass. For
        // example, adult=two falls back to 1 above, but this flag turns false, so the params are
        // dropped whatever the rules say.
        val paxNumeric = listOf("adult", "child", "infant")
            .all { uri.getQueryParameter(it).let { v -> v == null || v.toIntOrNull() != null } }

        // The non-numeric case short-circuits, so the validator is not consulted for it.
        return if (!paxNumeric || !PaxValidator
                .create(ConfigureRepositoryLegacy.getInstance().configure?.paxRules)
                .validatePax(adult, child, infant,
                    BusinessType.findEnumByDeepLinkPathName(businessTypePathName))
                .isValid) {
            val remainUri = Uri.parse(url)
            val remainKeys = remainUri
                .queryParameterNames
                .filter {
                    (it != "adult" &&
                            it != "child" &&
                            it != "infant")
                }
            var remainQuery = ""
            for (i in remainKeys.indices) {
                if (remainQuery.isNotEmpty())
                    remainQuery += "&"
                // Only the first value of a repeated key survives, re-encoded before it is
                // written back.
                remainQuery += "${Uri.encode(remainKeys[i])}=${Uri.encode(remainUri.getQueryParameter(remainKeys[i]))}"
            }
            // Everything after the first "?" is replaced, so "app/hotel?adult=9&city=x" becomes
            // "app/hotel?city=x". If no other keys remain, the result ends in a bare "?".
            url.split("?")[0] + "?${remainQuery}"
        } else
            url

    }

    // Strips the room param from the link when the room count or any room's pax breaks the configured rules
    @JvmStatic
    fun validateRoomParams(url: String, businessTypePathName: String): String {
        val uri = Uri.parse(url)
        val roomsJson = uri.getQueryParameter("room")

        // An absent or empty room param leaves nothing to check, so the URL comes back untouched.
        if (roomsJson.isNullOrEmpty()){
            return url
        }

        // Malformed JSON counts as invalid and drops the param.
        var isValid = true
        val rooms = try {
            Gson().fromJson<List<Room>>(
                uri.getQueryParameter("room"),
                object : TypeToken<List<Room>>() {}.type).toMutableList()
        } catch (e: JsonParseException) {
            isValid = false
            mutableListOf<Room>()
        }

        // The room count is still checked after a parse failure, with a size of 0, but by then the
        // result is already marked invalid.
        if (!PaxValidator
                .create(ConfigureRepositoryLegacy.getInstance().configure?.paxRules)
                .validateRooms(rooms.size,
                    BusinessType.findEnumByDeepLinkPathName(businessTypePathName))
                .isValid) {
            isValid = false
        }

        rooms.forEach { room ->
            if (!PaxValidator
                    .create(ConfigureRepositoryLegacy.getInstance().configure?.paxRules)
                    .validatePax(room.adults?.size ?: 2,
                        room.children?.size ?: 0,
                        0,
                        BusinessType.findEnumByDeepLinkPathName(businessTypePathName))
                    .isValid) {
                isValid = false
            }
        }
        // One failure from parsing, the room count or any single room is enough to drop the whole
        // room param.
        return if (!isValid) {
            val remainUri = Uri.parse(url)
            val remainKeys = remainUri
                .queryParameterNames
                .filter {
                    (it != "room")
                }
            var remainQuery = ""
            for (i in remainKeys.indices) {
                if (remainQuery.isNotEmpty())
                    remainQuery += "&"
                remainQuery += "${Uri.encode(remainKeys[i])}=${Uri.encode(remainUri.getQueryParameter(remainKeys[i]))}"
            }
            url.split("?")[0] + "?${remainQuery}"
        } else
            url
    }
}
