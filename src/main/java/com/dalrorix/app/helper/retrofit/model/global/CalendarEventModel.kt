/*
 * Wraps the "result" field of a calendar response, which Gson parses into an EventResult.
 */
package com.dalrorix.app.helper.retrofit.model.global

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class CalendarEventModel(@SerializedName("result") val result: EventResult) {
    override fun toString() = "CalendarEventModel(result=$result)"
}
