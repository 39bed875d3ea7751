/*
 * Feeds page views, clicks, exposures and custom events to the UT analytics tracker and, in
 * overseas builds, also sends named events to Firebase Analytics. init must run first: it sets
 * env, ctx and pref and installs the default-argument generator that every hit merges in. Page
 * tracking goes enterPage → enterPageInternal and leavePage → leavePageInternal on the main
 * thread, keeping a node per utPageId in pages plus the current page, last page and history. Skip
 * filters added through addPageSkipFilter are handed out per page by enterPage and then consulted
 * by leavePage, so a skipped page is skipped on both sides.
 */
package com.beldalix.basics

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import app.ext.toJsonString
import com.alibaba.mtl.appmonitor.AppMonitor
import com.google.firebase.analytics.FirebaseAnalytics
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.ModuleBase
import com.beldalix.core.base.ModuleContext
import com.beldalix.core.ibasics.Capability
import com.beldalix.core.ibasics.ISecurityGuard
import com.beldalix.core.ibasics.IStateHub
import com.beldalix.core.ibasics.IUser
import com.beldalix.core.ibasics.IUserTrack
import com.beldalix.core.ibasics.LogBuffer
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.ibasics.NetConnectState
import com.beldalix.core.ibasics.Sender
import com.beldalix.core.ibasics.UtPageProvider
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyThread.assertMainThread
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import com.ut.mini.internal.UTOriginalCustomHitBuilder
import com.ut.mini.internal.UTTeamWork
import kotlinx.coroutines.launch
import modules.ModuleDependencies
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.min

/**
 * Both listed modules are fetched with requireModule, ISecurityGuard in init and IStateHub in
 * networkState and the login collector.
 */
@ModuleDependencies(iModules=[ISecurityGuard::class, IStateHub::class])
internal class UserTrack(moduleCtx: ModuleContext): ModuleBase(moduleCtx), IUserTrack {

    /**
     * Nodes are keyed by utPageId and stay here after the page is left, so re-entering a page
     * reuses its node; only unregisterFakePage removes entries.
     */
    private var pages = mutableMapOf<String, PageNode>()
    /**
     * Gets one entry per enterPageInternal call, revisits included, and is never trimmed.
     */
    private val pageHistory = mutableListOf<Capability>()
    /**
     * The outer lambda returns the inner one, which builds a fresh map on each call, so user and
     * network values are read at the moment of each hit.
     */
    private var defaultArgsGenerator: (() -> (() -> Map<String, String>?)?)? = null
    private var googleAnalytics: FirebaseAnalytics? = null
    private lateinit var env: AppEnvironment
    private var googleAnalyticsEnable = true
    override val currentPage: Capability? get() = currentPageInternal
    override val lastPage: Capability? get() = lastPageInternal
    /**
     * The parent of the current node, not the previously left page, which is lastPage.
     */
    override val prevPage: Capability? get() = currentPageInternal?.parent
    private lateinit var ctx: Context
    /**
     * Treats null, empty and "unspecified" as missing, so useAvailable("unspecified", "Home")
     * gives "Home" while useAvailable("Cart", "Home") keeps "Cart".
     */
    private fun useAvailable(old: String?, new: String) : String = if(old != null && old.isNotEmpty() && old != "unspecified") old else new
    /**
     * Turns the hub's current NetConnectState into a string for the gfNetState default argument;
     * any other state becomes "unknown".
     */
    val networkState : String get() {
        val hub = requireModule(IStateHub::class)
        return when(hub.subscribe(NetConnectState::class).value) {
            is NetConnectState.Disconnected -> "disconnected"
            is NetConnectState.Connected -> "connected"
            else -> "unknown"
        }
    }

    /**
     * Reads true only when the flag is set and the environment is overseas.
     */
    override var enableGA: Boolean
        get() = googleAnalyticsEnable && env.isOverseas
        set(value) {
            // Outside overseas builds the setter changes nothing, so the flag keeps its previous
            // value.
            if(!env.isOverseas) return
            googleAnalyticsEnable = value
            googleAnalytics?.setAnalyticsCollectionEnabled(value)
        }

    /**
     * Merge order is default args, then caller args, so caller keys override defaults; spm-cnt and
     * spm-url are added only when the caller did not pass them.
     */
    private fun clickedInternal(pageObj: UtPageProvider, eventName: String, args: Map<String, String>?) {
        val page = pages[pageObj.utPageId]
        DebugLogger.assertTrue(page != null) { "page:${pageObj} id:${pageObj.utPageId} not exists when click:$eventName happen" }
        val props = mutableMapOf<String, String>().apply {
            val defaultArgs = defaultArgsGenerator?.invoke()?.invoke()
            if(defaultArgs != null) putAll(defaultArgs)
            if(args != null) putAll(args)
            // An unregistered page makes genSpm build its spm-cnt from "unknown".
            if (args == null || !args.containsKey("spm-cnt")) put("spm-cnt", genSpm(page?.spmInfo?.spmB ?: "unknown", null, null))
            if (args == null || !args.containsKey("spm-url")) lastPageInternal?.let { put("spm-url", genSpm(it.spmInfo.spmB, null, null)) }
        }
        val builder = UTOriginalCustomHitBuilder(page?.spmInfo?.name ?: "unknown", 2101, "Button-$eventName", null, null, props)
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
        DebugLogger.log("IGF-UT", false) { "click => pageName:${page?.spmInfo?.name ?: "unknown"} eventName:Button-$eventName args:${props.toJsonString()}" }
    }

    /**
     * Set by enterPageInternal and cleared by leavePageInternal; null between leaving one page and
     * entering the next.
     */
    private var currentPageInternal : PageNode? = null
    /**
     * The page most recently left, used as spm-url in every hit and handed to new nodes.
     */
    private var lastPageInternal : PageNode? = null
    private val interceptors = ConcurrentHashMap<String, InterceptorEntry>()
    /**
     * Holds data that updatePage collected for pages not entered yet; enterPageInternal removes
     * and applies it.
     */
    private val pendingPages = ConcurrentHashMap<String, PageNode>()
    /**
     * Keyed by page name and consumed once, on the next entry whose resolved name matches.
     */
    private val presetProps = ConcurrentHashMap<String, Map<String, String>>()

    private fun enterPageInternal(pageObj: UtPageProvider, name: String, spmB: String, args: Map<String, String>?) {
        assertMainThread("enterPage should invoke in main thread")
        // Entering a different page while one is current first leaves the old one, so the tracker
        // never has two pages open at once.
        if(currentPageInternal != null) {
            if(currentPageInternal!!.utPageId != pageObj.utPageId){
                if(currentPageInternal!!.page != null) {
                    leavePageInternal(currentPageInternal!!.page!!, null)
                }
            }
            else {
                DebugLogger.log(TAG, false) { "page enter duplicated, page:$name" }
            }
        }

        DebugLogger.log("PageUT", false) { "ut pageAppear:${pageObj.utPageId}"}
        // Pending data from updatePage wins over an existing node's values, and both win over the
        // arguments unless they are missing or "unspecified".
        var page = pages[pageObj.utPageId]
        val pending = pendingPages.remove(pageObj.utPageId)
        val oldName = useAvailable(pending?.spmInfo?.name ?: page?.spmInfo?.name, name)
        val oldSpmB = useAvailable(pending?.spmInfo?.spmB ?: page?.spmInfo?.spmB, spmB)
        UTAnalytics.getInstance().defaultTracker.pageAppear(pageObj, oldName)
        // Later puts override earlier ones: default args, then preset props for this name, then
        // pending params, then caller args.
        val props = mutableMapOf<String, String>().run {
            val defaultArgs = defaultArgsGenerator?.invoke()?.invoke()
            if(defaultArgs != null) putAll(defaultArgs)
            presetProps.remove(oldName)?.let {putAll(it)}
            pending?.let { it.spmInfo.params?.run { putAll(this) } }
            args?.let { putAll(it) }
            // Marks a revisit, because a node for this id already existed.
            if(page != null) put("isbk", "1")
            // Added only if no earlier source supplied it, so a caller-provided spm-cnt is kept.
            if (!containsKey("spm-cnt"))put("spm-cnt", genSpm(oldSpmB, null, null))
            if (!containsKey("spm-url")) lastPageInternal?.let {put("spm-url", genSpm(it.spmInfo.spmB, null, null))}
            this
        }
        UTAnalytics.getInstance().defaultTracker.updatePageProperties(pageObj, props)
        DebugLogger.log("IGF-UT", false) { "enterPage => pageName:$name spmB:$spmB args:${args?.toJsonString()}" }
        // Only first entries create a node; the node is passed the last left page and appended to
        // that page's children.
        if(page == null) {
            page = PageNode(pageObj, lastPageInternal, oldName, oldSpmB, props)
            pages[pageObj.utPageId] = page
            val duplicated = lastPageInternal?.children?.any { it.utPageId == page.utPageId || it.utPageId == lastPageInternal?.utPageId } == true
            DebugLogger.assertTrue(!duplicated) { "page next duplicated" }
            lastPageInternal?.children?.add(page)
        }
        // Added after the node exists so history always holds real nodes.
        pageHistory.add(page)
        currentPageInternal = page
    }

    /**
     * Not tied to a page: spm-cnt comes from whatever page is current, and with no current page
     * the hit has no spm-cnt unless the caller gave one.
     */
    private fun eventInternal(eventName: String, args: Map<String, String>?) {
        val props = mutableMapOf<String, String>().apply {
            val defaultArgs = defaultArgsGenerator?.invoke()?.invoke()
            if (defaultArgs != null) putAll(defaultArgs)
            if(args != null) putAll(args)
            if (args == null || !args.containsKey("spm-cnt")) currentPage?.run { put("spm-cnt", genSpm((this as PageNode).spmInfo.spmB, null, null)) }
            if (args == null || !args.containsKey("spm-url")) lastPageInternal?.let { put("spm-url", genSpm(it.spmInfo.spmB, null, null)) }
        }
        val builder = UTHitBuilders.UTCustomHitBuilder(eventName).apply { setProperties(props) }
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
        DebugLogger.log("IGF-UT", false) { "custom => eventName:$eventName args:${props.toJsonString()}" }
    }

    /**
     * Same property merge as clickedInternal, sent with an "Appear-" prefixed event name instead
     * of "Button-".
     */
    private fun exposureInternal(pageObj: UtPageProvider, eventName: String, args: Map<String, String>?) {
        val page = pages[pageObj.utPageId]
        DebugLogger.assertTrue(page != null) { "page:${pageObj} id:${pageObj.utPageId} not exists when exposure:$eventName happen" }
        val props = mutableMapOf<String, String>().apply {
            val defaultArgs = defaultArgsGenerator?.invoke()?.invoke()
            if(defaultArgs != null) putAll(defaultArgs)
            if(args != null) putAll(args)
            if (args == null || !args.containsKey("spm-cnt")) put("spm-cnt", genSpm(page?.spmInfo?.spmB ?: "unknown", null, null))
            if (args == null || !args.containsKey("spm-url")) lastPageInternal?.let { put("spm-url", genSpm(it.spmInfo.spmB, null, null)) }
        }
        val builder = UTOriginalCustomHitBuilder(page?.spmInfo?.name ?: "unknown", 2201, "Appear-$eventName", null, null, props)
        DebugLogger.log("IGF-UT", false) { "exposure => pageName:${page?.spmInfo?.name ?: "unknown"} eventName:Appear-$eventName args:${props.toJsonString()}" }
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
    }

    /**
     * Leaves googleAnalytics null outside overseas builds, which makes gaEvent return early.
     */
    private fun initGA() {
        if(!env.isOverseas) return;
        // Any exception from Firebase setup is swallowed and yields null, so init still completes
        // without Google Analytics.
        googleAnalytics = runCatching {
            return@runCatching FirebaseAnalytics.getInstance(ctx).apply {
                setAnalyticsCollectionEnabled(googleAnalyticsEnable)
                val paras = Bundle().apply {}
                setDefaultEventParameters(paras)
            }
        }.getOrNull()
        DebugLogger.log(TAG, false) {"Google Analytics init success:${googleAnalytics != null} enable:$enableGA"}
    }

    /**
     * Only the current page can be left; a call for any other page returns without sending
     * anything.
     */
    private fun leavePageInternal(pageObj: UtPageProvider, args: Map<String, String>?) {
        assertMainThread("leavePage should invoke in main thread")
        if(currentPageInternal?.utPageId != pageObj.utPageId) return;
        val page = pages[pageObj.utPageId]
        DebugLogger.assertTrue(page != null) { "page:${pageObj} id:${pageObj.utPageId} not exists when it leave" }
        // Properties are the node's stored params, then defaults, then caller args.
        val props = mutableMapOf<String, String>().apply {
            page?.run { spmInfo.params?.run { putAll(this) } }
            val defaultArgs = defaultArgsGenerator?.invoke()?.invoke()
            if(defaultArgs != null) putAll(defaultArgs)
            args?.let { putAll(it) }
        }
        // The node keeps its old params plus the caller args, without defaults, so a later
        // re-entry does not carry stale default values.
        if (!props.isEmpty()) {
            UTAnalytics.getInstance().defaultTracker.updatePageProperties(pageObj, props)
            page?.spmInfo?.run { params = mutableMapOf<String, String>().apply {
                page?.run { spmInfo.params?.let{putAll(it)} }
                args?.let { putAll(it) }
            } }
        }
        DebugLogger.log("PageUT", false) { "ut pageDisAppear:${pageObj.utPageId}" }
        UTAnalytics.getInstance().defaultTracker.pageDisAppear(pageObj)
        DebugLogger.log("IGF-UT", false) { "leavePage => pageName:${page?.spmInfo?.name} spmB:${page?.spmInfo?.spmB} args:${args?.toJsonString()}" }
        // Clearing the current page before setting lastPage makes the left page the spm-url source
        // for the next hits.
        currentPageInternal = null
        lastPageInternal = page
        // Drops the interceptors handed to this page by enterPage, so later calls for it run
        // without them.
        appliedInterceptors.remove(pageObj.utPageId)
    }

    override fun addInterceptor(name: String, pageApplyTimes: Int, interceptor: Sender) {
        assertMainThread("add interceptor should invoke in main thread")
        // The timestamp makes keys distinct, so adding the same name twice registers two entries.
        val key = "${name}-${interceptor::class.qualifiedName}-${System.currentTimeMillis()}"
        interceptors[key] = InterceptorEntry(key, interceptor, pageApplyTimes)
    }

    /**
     * Wraps the filter so enterPage can call it and record which pages it skipped.
     */
    override fun addPageSkipFilter(name: String, skipTimes: Int, filter: (Int, Capability) -> Boolean) {
        addInterceptor(name, skipTimes, TrackListenerRegistry(this, filter))
    }

    /**
     * The interceptors handed out to each page id at enterPage; leavePage, clicked and exposure
     * read from here.
     */
    private val appliedInterceptors = mutableMapOf<String, List<InterceptorEntry>>()

    /**
     * Each call returns every entry with priority above 0 and keeps only those above 1,
     * decremented. An entry with priority 2 is returned on two successive calls: the first lowers
     * it to 1 and keeps it, the second returns it and drops it.
     */
    private fun organizeInterceptors() : List<InterceptorEntry> {
        val entries = interceptors.values.filter { it.priority > 0 }.toList()
        interceptors.clear()
        // The map is cleared first and refilled under each entry's name, which equals its key from
        // addInterceptor.
        entries.filter { it.priority > 1 }.forEach {
            it.priority --
            interceptors[it.name] = it
        }
        return entries;
    }

    override fun enterPage(pageObj: UtPageProvider, name: String, spmB: String, props: Map<String, String>?): LogBuffer? {
        val result = if(env.isDebuggable) LogBuffer() else null
        // organizeInterceptors runs on every page entry, so each entry uses up one application
        // even if the page is then skipped.
        appliedInterceptors[pageObj.utPageId] = organizeInterceptors()
        val interceptors = appliedInterceptors[pageObj.utPageId]
        // every registered interceptor is a page skip filter
        val results = interceptors?.map {
            val registry = it.interceptor as TrackListenerRegistry
            val page = PageNode(pageObj, registry.userTrack.lastPageInternal, name, spmB, props)
            // The filter gets the registry's call count, 0 on the first call and rising by one
            // each time, plus a node built just for this check.
            val skipped = registry.callback(registry.pendingCount ++, page) as Boolean
            // The page id is recorded so leavePage can skip the matching leave.
            if(skipped) registry.listeners.add(pageObj.utPageId) else registry.listeners.remove(pageObj.utPageId)
            result?.append("enterPage process by ${it.name} result:$skipped")
            skipped
        }
        // If any filter returns true the page is not tracked, though the debug buffer is still
        // returned.
        if(results?.any{it} == true) return result
        result?.append("process by UserTrack")
        enterPageInternal(pageObj = pageObj, name = name, spmB = spmB, args = props)
        return result
    }

    override fun leavePage(pageObj: UtPageProvider, props: Map<String, String>?): LogBuffer? {
        val result = if(env.isDebuggable) LogBuffer() else null
        val interceptors = appliedInterceptors[pageObj.utPageId]
        val results = interceptors?.map {
            val registry = it.interceptor as TrackListenerRegistry
            // Skips leavePageInternal if any interceptor handed to this page recorded it as
            // skipped on entry.
            val skipped = registry.listeners.contains(pageObj.utPageId)
            result?.append("leavePage process by ${it.name} result:$skipped")
            skipped
        }
        if(results?.any{it} == true) return result
        result?.append("process by UserTrack")
        leavePageInternal(pageObj = pageObj, args = props)
        return result
    }

    override fun clicked(pageObj: UtPageProvider, eventName: String, args: Map<String, String>?): LogBuffer? {
        val result = if(env.isDebuggable) LogBuffer() else null
        val interceptors = appliedInterceptors[pageObj.utPageId]
        // Interceptors are only logged here; every one yields false, so clicks always reach
        // clickedInternal.
        val results = interceptors?.map {
            it.interceptor as TrackListenerRegistry
            result?.append("clicked process by ${it.name} result:false")
            false
        }
        if(results?.any{it} == true) return result
        result?.append("process by UserTrack")
        clickedInternal(pageObj = pageObj, eventName = eventName, args = args)
        return result
    }

    override fun exposure(pageObj: UtPageProvider, eventName: String, args: Map<String, String>?): LogBuffer? {
        val result = if(env.isDebuggable) LogBuffer() else null
        val interceptors = appliedInterceptors[pageObj.utPageId]
        val results = interceptors?.map {
            it.interceptor as TrackListenerRegistry
            result?.append("exposure process by ${it.name} result:false")
            false
        }
        if(results?.any{it} == true) return result
        result?.append("process by UserTrack")
        exposureInternal(pageObj = pageObj, eventName = eventName, args = args)
        return result
    }

    /**
     * Lets clicked and exposure find a node for a page that never goes through enterPage; an
     * existing node is left untouched.
     */
    override fun registerFakePage(pageObj: UtPageProvider, name: String, spmB: String, props: Map<String, String>?) {
        assertMainThread("registerFakePage should invoke in main thread")
        DebugLogger.log("PageUT", false) { "registerFakePage:${pageObj.utPageId}"}
        val id = pageObj.utPageId;
        if(pages[id] == null) pages[id] = PageNode(pageObj, lastPageInternal, name, spmB, props, true)
    }

    /**
     * The removed node is checked against the flag set by registerFakePage.
     */
    override fun unregisterFakePage(pageObj: UtPageProvider) {
        assertMainThread("unregisterFakePage should invoke in main thread")
        DebugLogger.log("PageUT", false) { "unregisterFakePage:${pageObj.utPageId}"}
        val page = pages.remove(pageObj.utPageId)
        if(page != null) { DebugLogger.assertTrue(page.tracked) { "page:${pageObj} not a fake page"} }
    }

    /**
     * For an entered page the tracker is updated at once; otherwise the changes wait in
     * pendingPages for enterPageInternal.
     */
    override fun updatePage(pageObj: UtPageProvider, name: String?, spmB: String?, props: Map<String, String>?) {
        assertMainThread("updatePageProps should invoke in main thread")
        val oldPage = pages[pageObj.utPageId]
        if(oldPage != null) {
            oldPage.spmInfo.apply {
                if(name != null) {
                    UTAnalytics.getInstance().defaultTracker.updatePageName(pageObj, name)
                    this.name = name
                }
                if(spmB != null) this.spmB = spmB
                // Old params come first, then a regenerated spm-cnt when spmB is given, then
                // props, so an explicit spm-cnt in props wins.
                mutableMapOf<String, String>().apply {
                    params?.run { putAll(this) }
                    if (spmB != null) put("spm-cnt", genSpm(spmB, null, null))
                    props?.let { putAll(it) }
                }.also { params = it }
            }
            UTAnalytics.getInstance().defaultTracker.updatePageProperties(pageObj, oldPage.spmInfo.params)
        }
        else {
            // Repeated calls before entry keep merging into the same pending node.
            val pageTmp = pendingPages[pageObj.utPageId] ?:
                PageNode(pageObj, lastPageInternal, name ?: "unspecified", spmB ?: "unspecified", props).also { pendingPages[pageObj.utPageId] = it }
            pageTmp.spmInfo.apply {
                if(name != null) this.name = name
                if(spmB != null) this.spmB = spmB
                mutableMapOf<String, String>().apply {
                    params?.run { putAll(this) }
                    if (spmB != null) put("spm-cnt", genSpm(spmB, null, null))
                    props?.let { putAll(it) }
                }.also { params = it }
            }
        }
    }

    override fun pageOf(utPageId: String): Capability? { return pages[utPageId] }

    /**
     * Without a page name the props go straight to the tracker's next-page properties; with one
     * they wait in presetProps.
     */
    override fun preSetNextPageProps(props: Map<String, String>, pageName: String?) {
        if(pageName == null || pageName.isEmpty()) UTAnalytics.getInstance().defaultTracker.updateNextPageProperties(props)
        else presetProps[pageName] = props
    }

    /**
     * Newest first, capped at maxDeep: for history A, B, C and maxDeep 2 the result is C, B.
     */
    override fun history(maxDeep: Int): List<Capability> {
        return pageHistory.reversed().subList(0, min(pageHistory.size, maxDeep))
    }

    override fun event(eventName: String, args: Map<String, String>?): LogBuffer? {
        val result = if(env.isDebuggable) LogBuffer() else null
        result?.append("process by UserTrack")
        eventInternal(eventName = eventName, args = args)
        return result
    }
    /**
     * Dots separate the four segments, so none of the parts may contain one. genSpm("home", null,
     * null) gives the fixed first segment followed by home.unspecified.unspecified.
     */
    override fun genSpm(spmB: String, spmC: String?, spmD: String?): String {
        DebugLogger.assertTrue(!spmB.contains(".")) { "spmB should not contains\".\"" }
        DebugLogger.assertTrue(spmC == null || !spmC.contains(".")) { "spmC should not contains\".\"" }
        DebugLogger.assertTrue(spmD == null || !spmD.contains(".")) { "spmD should not contains\".\"" }
        return "YOUR_SPM_A.$spmB.${spmC ?: "unspecified"}.${spmD ?: "unspecified"}"
    }

    /**
     * Returns early unless overseas, Firebase is ready and enableGA is true.
     */
    override fun gaEvent(eventName: String, args: Map<String, String>?) {
        if(!env.isOverseas) return;
        if(googleAnalytics == null) return;
        if(!enableGA) return;
        val firebaseAnalytics = googleAnalytics ?: return;
        // The gaEvent marker is added to both the Firebase bundle and the UT event sent below.
        val props = mutableMapOf<String, String>().apply {
            args?.let{putAll(it)}
            put("gaEvent", "true")
        }
        val params = Bundle().apply {
            props.forEach { (key, value) ->
                putString(key, value)
            }
        }
        firebaseAnalytics.logEvent(eventName, params)
        DebugLogger.log("IGF-UT", false) { "gaEvent => eventName:$eventName args:${args?.toJsonString()}" }
        // The same event also reaches UT through event, where default args and spm values are
        // added.
        event(eventName, props)
    }

    /**
     * Must run before any tracking call, because enterPage, leavePage, clicked, exposure and event
     * read env, and the default args read pref-based state.
     */
    fun init(ctx: Context, env: AppEnvironment) {
        this.env = env
        this.ctx = ctx
        requireModule(ISecurityGuard::class)
        // pref must exist before useUserId is read from it and before the login collector uses it.
        pref = ctx.getSharedPreferences("user_track", Context.MODE_PRIVATE!!)
        val user = findModule(IUser::class)
        useUserId = user?.userInfo?.id ?: pref.getString("user_id", null)
        UTTeamWork.getInstance().setHostPort4Tnet(ctx, "ut.collector.example", 443)
        UTTeamWork.getInstance().setHost4Https(ctx, "h-ut.collector.example")
        // Both casts need the Application object as ctx.
        AppMonitor.init(ctx as Application)
        UTAnalytics.getInstance().setAppApplicationInstance(ctx as Application, UTAppConfigAdapter(env))
        defaultArgsGenerator = {
            val methods: (() -> Map<String, String>?)? = {
                mutableMapOf<String, String>().apply {
                    useUserId?.let { put("gfUserId", it) }
                    findModule(IUser::class)?.userInfo?.name?.let { put("gfUserName", it) }
                    findModule(IUser::class)?.userInfo?.nick?.let { put("gfUserNick", it) }
                    put("gfGlk", env.deviceId)
                    put("gfCountry", env.countryCode)
                    put("gfCurrency", env.currencyCode.orEmpty())
                    put("gfLang", env.language)
                    put("gfPvId", gfPvId)
                    put("gfNetState", networkState)
                }
            }
            methods
        }
        // Collects login changes for as long as env.coroutineScope lives, keeping the UT account
        // and useUserId in sync.
        env.coroutineScope.launch {
            val hub = requireModule(IStateHub::class)
            hub.subscribe(LoginStatus::class).collect {
                when(it) {
                    is LoginStatus.LoggedOut -> {
                        DebugLogger.log(TAG) {"updateUserAccount,nick:null id:null"}
                        UTAnalytics.getInstance().updateUserAccount(null, null,null)
                        // On logout the id falls back to the value stored in preferences, or null.
                        useUserId = ctx.getSharedPreferences("user_track", Context.MODE_PRIVATE!!).getString("user_id", null)
                    }
                    is LoginStatus.LoggedIn -> {
                        DebugLogger.log(TAG) {"updateUserAccount,nick:${it.userInfo.nick} id:${it.userInfo.id}"}
                        UTAnalytics.getInstance().updateUserAccount(it.userInfo.nick, it.userInfo.id,null)
                        // A logged-in user without an id falls back to the stored id, then to the
                        // current value.
                        useUserId = it.userInfo.id ?: pref.getString("user_id", useUserId)
                    }
                }
            }
        }
        (findModule(IUser::class))?.userInfo?.run {
            // Covers a user already logged in when init runs.
            UTAnalytics.getInstance().updateUserAccount(nick, id,null)
        }
        // With automatic tracking off, pages are reported only through enterPage and leavePage.
        UTAnalytics.getInstance().turnOffAutoPageTrack()
        initGA()
    }

    /**
     * Created once per instance on first use and sent with every hit as gfPvId; debuggable builds
     * add a "-debug" suffix.
     */
    val gfPvId by lazy { if(env.isDebuggable) "UT-${ UUID.randomUUID() }-debug" else "UT-${ UUID.randomUUID() }" }

    companion object {
        const val TAG = "UserTrack"
        const val PREF_KEY_USER_ID = "user_id"
    }

    /**
     * Read by the default-argument generator on each hit and updated by the login collector.
     */
    internal var useUserId: String? = null
    internal lateinit var pref: SharedPreferences
}
