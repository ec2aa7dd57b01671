/*
 * Holds a lazily built Throttle and pushes new configuration into it. Under the throttle's lock it
 * sets the config and takes a snapshot of the pending gates, then it updates each gate's times
 * outside the lock.
 */
package app.elvara

class ConfigHolder {

    val configState = lazy {
        Throttle()
    }

    @JvmField
    val listeners = DelayedWaiter()

    fun updateConfiguration(config: UtilityServiceConfiguration) = with(configState.value) {
        val stateList: List<Throttle.Gate>
        synchronized(this) {
            this.config = config
            stateList = pending.filterIsInstance<Throttle.Gate>()
        }
        stateList.forEach {
            it.state.apply {
                startTime = config.initialConfigTime
                currentTime = config.lastUpdateConfigTime
            }
        }
    }

    companion object {
        @JvmField
        @Volatile
        var instance: ConfigHolder = ConfigHolder()
    }
}
