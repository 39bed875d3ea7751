package com.beldalix.basics.net

import com.beldalix.core.ibasics.Callback2
import com.beldalix.core.ibasics.HttpMethod

/**
 * HTTP请求数据类
 *
 * @property method HTTP请求方法（GET、POST等）
 * @property headers 请求头信息
 * @property url 请求URL
 * @property body 请求体
 * @property timeout 超时时间
 */
class HttpRequestData : Callback2 {
    var method: HttpMethod? = null
    var headers: Map<String, String>? = null
    /**
     * lateinit: reading url before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var url: String
    var body: String? = null
    var timeout: Long? = null
}
