package dalrorix.calendar.di

import dalrorix.calendar.repository.CheapestPriceHolder
import org.koin.dsl.module

/** The calendar's price source, injected into CalendarFragment. */
val CalendarModule = module {
    factory { CheapestPriceHolder() }
}
