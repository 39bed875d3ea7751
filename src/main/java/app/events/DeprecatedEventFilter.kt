/*
 * Loads event deprecation rules from app settings and strips deprecated events from outgoing
 * lists. loadDeprecatedEvents parses the settings' events JSON into a shared set of deprecated
 * names and a list of per-event parameter rules. filterDeprecatedEvents later removes events in
 * place by name, but only while deprecatedFilterEnabled is true. Both methods return early once
 * CrashGuard marks the class as crashing, and both hand unexpected throwables to it.
 */
package app.events

import com.facebook.appevents.AppEvent
import org.json.JSONObject
import safety.CrashGuard
import sdk.AppContextHolder
import settings.AppSettingsFetcher
import settings.SelectedHandlesCollector

object DeprecatedEventFilter {

    @JvmField
    val deprecatedEventRules = ArrayList<DeprecatedEventInfo>()
    @JvmField
    val deprecatedEventNames = HashSet<String>()
    @JvmField
    var deprecatedFilterEnabled: Boolean = false

    @JvmStatic
    fun filterDeprecatedEvents(events: MutableList<AppEvent>) {
        if (CrashGuard.isCrashing(DeprecatedEventFilter::class.java)) {
            return
        }

        try {
            if (!deprecatedFilterEnabled) {
                return
            }

            // Removing through the iterator lets the list shrink during iteration without a
            // ConcurrentModificationException.
            val it = events.iterator()
            while (it.hasNext()) {
                val event = it.next()
                if (deprecatedEventNames.contains(event.name)) {
                    it.remove()
                }
            }
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(DeprecatedEventFilter::class.java, e)
        }
    }

    /**
     * Synchronized so that concurrent loads don't interleave clearing and refilling the shared
     * collections.
     */
    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashGuard.isCrashing(this)) {
            return
        }

        try {
            // Nothing is loaded when the settings are unavailable.
            val settings = AppSettingsFetcher.getAppSettings(AppContextHolder.getApplicationId(), false) ?: return
            val eventsJson = settings.eventsJson
            if (eventsJson != null && eventsJson.length > 0) {
                val jsonResponse = JSONObject(eventsJson)

                // The rule list is rebuilt on each load; for
                // {"old":{"is_deprecated_event":true},"view":{"deprecated_param":["a"]}} "old"
                // joins the name set and "view" gets a rule with ["a"].
                this.deprecatedEventRules.clear()
                val eventNames = jsonResponse.keys()

                while (eventNames.hasNext()) {
                    val eventName = eventNames.next()
                    // A value that is not a JSON object makes getJSONObject throw, which ends the
                    // load in the Exception handler and keeps the rules added so far.
                    val eventObject = jsonResponse.getJSONObject(eventName) ?: continue
                    // For deprecated events
                    if (eventObject.optBoolean("is_deprecated_event")) {
                        deprecatedEventNames.add(eventName)
                        continue
                    }

                    // For deprecated params
                    val deprecatedParamsArray = eventObject.optJSONArray("deprecated_param")
                    // A missing array gives an empty parameter list.
                    val deprecatedParams = if (deprecatedParamsArray != null)
                        SelectedHandlesCollector.toStringList(deprecatedParamsArray)
                    else
                        ArrayList<String>()

                    val eventInfo = DeprecatedEventInfo()
                    eventInfo.eventName = eventName
                    eventInfo.deprecatedParams = deprecatedParams
                    deprecatedEventRules.add(eventInfo)
                }
            }
        } catch (ex: Exception) {
            // malformed settings are ignored
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(this, e)
        }
    }
}
