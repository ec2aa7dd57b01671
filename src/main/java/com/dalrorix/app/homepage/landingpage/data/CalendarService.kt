package com.dalrorix.app.homepage.landingpage.data

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot
import com.dalrorix.app.room.entity.CalendarEvent
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The calendar's events (holidays and occasions) changed since the given version. */
interface CalendarService {

    @GET("api/v1/calendar/events")
    fun getEvents(@Query("version") version: String): Single<CalendarEventsResponse>
}

class CalendarEventsResponse(val result: List<CalendarEvent>? = null) : IndraApiRoot()
