// Stand-in for the hosted checkout SDK's monitoring (app.analytics2.MonitorEvent and MonitorConfig; the
// SDK's own versions stay out of the build): events and parameters are kept in memory, nothing is sent.
package app.analytics2

class MonitorEvent(val spm: String) {
    val attributes = LinkedHashMap<String, Any?>()

    fun add(value: Any?, key: String): MonitorEvent = apply { attributes[key] = value }

    fun commit() {
        MonitorConfig.getInstance().events.add(this)
    }
}

class MonitorConfig {
    val params = LinkedHashMap<String, String?>()
    val globalParams = LinkedHashMap<String, Any?>()
    val events = ArrayList<MonitorEvent>()
    var startTime = 0L
    var enabled = true

    fun putParam(key: String, value: String?) {
        params[key] = value
    }

    companion object {
        private val instance = MonitorConfig()

        @JvmStatic fun getInstance() = instance
    }
}
