/*
 * Collects the Koin modules of every feature into one list to hand to Koin together.
 */
package app.di.feature

import com.dalrorix.app.hotel.di.HotelModule
import org.koin.core.module.Module

// All feature modules combined here
object AppModules {
    /**
     * FeatureModules supplies the CacheRepository that SecondFeatureModule resolves, so dropping
     * it breaks RepositoryHolder creation.
     */
    val modules: List<Module> = listOf(
        FeatureModules.module,
        SecondFeatureModule.module,
        HotelModule.module,
        com.dalrorix.app.pax.di.PaxModule.module,
        com.dalrorix.app.train.di.TrainModule.module,
        com.dalrorix.app.domesticbus.di.BusModule.module,
        com.dalrorix.app.business.tour.di.TourModule.module,
        com.dalrorix.app.business.plus.di.PlusModule.module
    )
}
