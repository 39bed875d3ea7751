package com.beldalix.basics.net

import com.beldalix.core.ibasics.Provider

/**
 * HTTP响应数据类
 *
 * @property message 响应消息
 * @property statusCode HTTP状态码
 * @property protocol HTTP协议版本
 * @property headers 响应头信息
 * @property body 响应体内容
 */
class HttpResponseData(
    val message: String,
    val statusCode: Int,
    val protocol: String,
    val headers: Map<String, String>,
    val body: String?,
): Provider
