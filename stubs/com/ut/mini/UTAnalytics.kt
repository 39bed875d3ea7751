// Stand-in for the tracking SDK (com.ut.mini): nothing is uploaded; the default tracker keeps every hit
// (custom events, clicks, exposures and page views) in memory, stamped with the app version, channel and
// signed-in user, and logs it when the app's config enables logging.
package com.ut.mini

import android.app.Application
import android.util.Log
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

class UTAnalytics private constructor() {
    val defaultTracker = UTTracker()
    @Volatile internal var config: IUTApplication? = null
    @Volatile internal var account: Pair<String?, String?> = null to null
    @Volatile internal var autoPageTrack = true

    fun setAppApplicationInstance(app: Application, config: IUTApplication) { this.config = config }
    fun updateUserAccount(nick: String?, userId: String?, openId: String?) { account = nick to userId }
    fun turnOffAutoPageTrack() { autoPageTrack = false }

    companion object {
        private val instance = UTAnalytics()
        @JvmStatic fun getInstance() = instance
    }
}

class UTTracker internal constructor() {
    private class Page(var name: String?, val props: MutableMap<String, String>, val since: Long = System.currentTimeMillis())

    /** The hits, oldest first; the oldest go past 1000. */
    val hits = CopyOnWriteArrayList<Map<String, String>>()
    private val pages = WeakHashMap<Any, Page>()
    private var nextPageProps: Map<String, String>? = null

    fun send(hit: Map<String, String>?) {
        val a = UTAnalytics.getInstance()
        val stamped = LinkedHashMap(hit.orEmpty())
        a.config?.let { stamped["appVersion"] = it.getUTAppVersion().orEmpty(); stamped["channel"] = it.getUTChannel().orEmpty() }
        a.account.second?.let { stamped["userId"] = it }
        hits.add(stamped)
        if (hits.size > 1000) hits.removeAt(0)
        if (a.config?.isUTLogEnable() == true) Log.d("UT", stamped.toString())
    }

    @Synchronized fun pageAppear(page: Any, name: String?) {
        pages[page] = Page(name, LinkedHashMap(nextPageProps.orEmpty()))
        nextPageProps = null
    }

    /** Sends the page view (event 2001) with the page's properties and how long it was shown. */
    @Synchronized fun pageDisAppear(page: Any) {
        val p = pages.remove(page) ?: return
        send(p.props + mapOf("eventId" to "2001", "page" to p.name.orEmpty(), "duration" to (System.currentTimeMillis() - p.since).toString()))
    }

    @Synchronized fun updatePageProperties(page: Any, props: Map<String, String>?) { pages[page]?.props?.putAll(props.orEmpty()) }
    @Synchronized fun updatePageName(page: Any, name: String?) { pages[page]?.name = name }
    @Synchronized fun updateNextPageProperties(props: Map<String, String>?) { nextPageProps = props }
}

object UTHitBuilders {
    /** A custom event (event 19999) named eventName. */
    class UTCustomHitBuilder(private val eventName: String) {
        private val props = LinkedHashMap<String, String>()
        fun setProperties(props: Map<String, String>?) = apply { this.props.putAll(props.orEmpty()) }
        fun build(): Map<String, String> = props + mapOf("eventId" to "19999", "arg1" to eventName)
    }
}

interface IUTApplication {
    fun getUTAppVersion(): String?
    fun getUTChannel(): String?
    fun getUTCrashCraughtListener(): com.ut.mini.crashhandler.IUTCrashCaughtListner?
    fun getUTRequestAuthInstance(): com.ut.mini.core.sign.IUTRequestAuthentication?
    fun isAliyunOsSystem(): Boolean
    fun isUTCrashHandlerDisable(): Boolean
    fun isUTLogEnable(): Boolean
}
