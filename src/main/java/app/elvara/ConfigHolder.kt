package app.elvara

class ConfigHolder {

    val configState = lazy {
        Throttle()
    }

    val listeners = DelayedWaiter()

    fun updateConfiguration(config: UtilityServiceConfiguration) = with(configState.value) {
        val stateList: List<Throttle.Case>
        synchronized(this) {
            this.config = config
            stateList = pending.toList()
        }
        // Pending cases are updated after the lock is released, from a copy taken in the same lock
        // as the config swap.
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
