package com.dalrorix.app.homepage.landingpage.data

import com.dalrorix.app.splash.ConfigureRepositoryLegacy

/** Whether the calendar shows its events: the stored config's switch (off without a config). */
object CalendarEvents {

    fun getIsActiveCalendarEvent(): Boolean =
        ConfigureRepositoryLegacy.getInstance().configure?.isActiveCalendarEvent == true
}
