package com.beldalix.boost.web

import android.net.Uri
import com.beldalix.boost.web.resourceInterceptor.FontResourceInterceptor
import com.beldalix.boost.web.resourceInterceptor.ImageResourceInterceptor
import com.beldalix.boost.web.resourceInterceptor.LocalAssetInterceptor
import com.beldalix.boost.web.resourceInterceptor.RemoteResourceInterceptor
import com.beldalix.core.util.UrlUtil
import kotlin.reflect.KClass

/**
 * WebView 资源拦截器管理器
 *
 * 作用：管理一组 [WebResourceInterceptor] 实例。
 *
 * 设计要点：
 * 1. 维护一份「默认拦截器列表」
 * 2. 暴露按类型查询拦截器的能力，便于外部动态开关某条规则
 * 3. 通过 [applyCacheQuery] 支持用 URL 查询参数开关缓存
 */
class WebInterceptorManager {
    /**
     * These instances are shared: each manager's list copies only references, so toggling enabled
     * in one manager affects all managers.
     */
    companion object {
        /**
         * 默认的拦截器列表，其中远程资源拦截器默认开启
         */
        val defaultInterceptors = listOf(
            FontResourceInterceptor(),
            ImageResourceInterceptor(),
            RemoteResourceInterceptor().let {
                // Only the remote interceptor is switched on here; the others keep their own class
                // default.
                it.enabled = true
                it
            },
            LocalAssetInterceptor()
        )
    }

    /**
     * 当前生效的运行时拦截器列表
     */
    internal val interceptors = ArrayList(defaultInterceptors)

    /**
     * 白名单域名，满足这些后缀之一的页面才允许动态修改拦截参数
     */
    private val allowedDomains = mutableSetOf(".web-alpha.example", ".web-beta.example")

    /**
     * 按类型查询拦截器
     *
     * @param clz 希望获取的拦截器类型
     * @return 找到则返回，否则返回 null
     */
    fun getInterceptor(clz: KClass<*>): WebResourceInterceptor? {
        // Returns the first match in list order; an instance of a subclass also matches its parent
        // type.
        return interceptors.firstOrNull { clz.isInstance(it) }
    }

    /**
     * 根据 URL 查询参数动态调整缓存策略
     *
     * 仅在白名单域名下生效，且 mimeType 为 text/html 才响应。
     *
     * @param url 请求的 URL
     *
     * 支持的查询参数：
     * - `gfCache`：
     *   - 字面值 `forbid` → 关闭远程资源拦截器
     *   - 其他任意值或缺失 → 启用远程拦截器
     * - `imgCache`：
     *   - 字面值 `forbid` → 关闭图片拦截器
     *   - 其他任意值或缺失 → 启用图片拦截器
     *
     * 副作用：直接修改拦截器的 `enabled` 开关
     */
    fun applyCacheQuery(url: String) {
        // 仅 HTML 文档请求才触发
        val mimeType = UrlUtil.getMimeType(url, "text/html")
        if (mimeType != "text/html") return

        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return
        // An unparseable URL or one without a host leaves every switch unchanged. The suffixes
        // begin with a dot, so only subdomains pass, not the bare domain.
        val host = uri.host ?: return

        // 非白名单域名直接忽略
        if (allowedDomains.none { host.endsWith(it) }) return

        // 处理 gfCache：控制「远程资源」整体开关
        val gfCache = runCatching { uri.getQueryParameter("gfCache") }.getOrNull()
        val remoteInterceptor = getInterceptor(RemoteResourceInterceptor::class)
        if (remoteInterceptor is RemoteResourceInterceptor) {
            // A missing parameter or any value other than forbid enables it, so each HTML load
            // resets the switch.
            remoteInterceptor.enabled = gfCache != "forbid"
        }

        // 处理 imgCache：控制图片拦截器开关
        val imgCache = runCatching { uri.getQueryParameter("imgCache") }.getOrNull()
        val imgInterceptor = getInterceptor(ImageResourceInterceptor::class)

        // Same rule as gfCache: only the literal forbid disables; a missing parameter yields null
        // and enables.
        when (imgCache) {
            "forbid" -> if (imgInterceptor is ImageResourceInterceptor) imgInterceptor.enabled = false
            else     -> if (imgInterceptor is ImageResourceInterceptor) imgInterceptor.enabled = true
        }
    }
}
