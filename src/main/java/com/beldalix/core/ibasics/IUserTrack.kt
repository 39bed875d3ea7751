/*
 * Declares the page-tracking module: entering, updating and leaving pages, fake pages, and click,
 * exposure and custom events. It also covers interceptors, page skip filters, page history lookups
 * and spm string generation. enterPage, leavePage, clicked, exposure and event return a LogBuffer,
 * or null. The companion lists the parameter keys and event ids.
 */
package com.beldalix.core.ibasics

import com.beldalix.core.base.IModule

interface IUserTrack : IModule {

    /**
     * 进入页面
     */
    fun enterPage(pageObj: UtPageProvider, name: String, spmB: String, props: Map<String, String>?): LogBuffer?

    fun leavePage(pageObj: UtPageProvider, props: Map<String, String>?): LogBuffer?

    fun updatePage(pageObj: UtPageProvider, name: String?, spmB: String?, props: Map<String, String>?)

    /**
     * registerFakePage takes the same name, spmB and props as enterPage, while unregisterFakePage
     * takes only the page object.
     */
    fun unregisterFakePage(pageObj: UtPageProvider)

    fun registerFakePage(pageObj: UtPageProvider, name: String, spmB: String, props: Map<String, String>?)

    /**
     * 预设下一个页面的附加参数
     */
    fun preSetNextPageProps(props: Map<String, String>, pageName: String?)

    /**
     * Unlike clicked and exposure, event below takes no page object.
     */
    fun clicked(pageObj: UtPageProvider, eventName: String, args: Map<String, String>?): LogBuffer?

    fun exposure(pageObj: UtPageProvider, eventName: String, args: Map<String, String>?): LogBuffer?

    fun event(eventName: String, args: Map<String, String>?): LogBuffer?


    fun addInterceptor(name: String, pageApplyTimes: Int, interceptor: Sender)


    /**
     * 添加页面跳过过滤器
     */
    fun addPageSkipFilter(name: String, skipTimes: Int, filter: (n: Int, last: Capability) -> Boolean)

    /**
     * 获取上一个页面
     */
    val prevPage: Capability?

    /**
     * 获取最新的页面
     */
    val lastPage: Capability?

    /**
     * 页面历史
     */
    fun history(maxDeep: Int): List<Capability>

    /**
     * 获取当前的页面
     */
    val currentPage: Capability?

    fun genSpm(spmB: String, spmC: String?, spmD: String?): String

    /**
     * This is settable, unlike the read-only page properties in this interface.
     */
    var enableGA: Boolean

    /**
     * 按页面id查找页面
     */
    fun pageOf(utPageId: String): Capability?

    fun gaEvent(eventName: String, args: Map<String, String>?)

    companion object {
        const val SPM_KEY: String = "spm"
        const val SCM_KEY: String = "scm"
        const val SPM_URL_KEY: String = "spm-url"
        const val SPM_CNT_KEY: String = "spm-cnt"
        const val BACK_KEY: String = "isbk"
        const val PAGE_NAME_HEAD: String = "PageGF_"
        const val EE_TRACE_ID: String = "eagleeyeTraceId"

        /**
         * 页面id的参数键
         */
        const val PAGE_ID: String = "_utPageId_"
        // The event ids are Int constants, while every other constant in this companion is a
        // String.
        const val EVENT_ID_PAGE: Int = 2001
        const val EVENT_ID_CLICK: Int = 2101
        const val EVENT_ID_EXPOSURE: Int = 2201
        const val EVENT_ID_CUSTOM: Int = 19999
        const val GF_COUNTRY: String = "gfCountry"
        const val GF_LANG: String = "gfLang"
        const val GF_CURRENCY: String = "gfCurrency"
        const val GF_NET_STATE: String = "gfNetState"
        const val GF_GLK: String = "gfGlk"
        const val GF_USER_ID: String = "gfUserId"
        const val GF_USER_NICK: String = "gfUserNick"
        const val GF_USER_NAME: String = "gfUserName"
        const val GF_PV_ID: String = "gfPvId"
        const val SPM_A: String = "YOUR_SPM_A"
    }
}
