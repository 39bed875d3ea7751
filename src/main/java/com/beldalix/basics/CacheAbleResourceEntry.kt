/*
 * Mutable, serializable record of one cacheable resource: its identifying key, validation fields
 * (md5, lastModified, etag), download url, optional text content and timing values.
 */
package com.beldalix.basics

import com.beldalix.core.base.Navigation
import com.beldalix.core.ibasics.ResourceInfo
import java.io.Serializable

class CacheAbleResourceEntry : ResourceInfo, Serializable, Navigation {

    /**文件唯一标识符*/
    override var key: String? = null

    override var md5: String? = null
    override var lastModified: String? = null
    override var etag: String? = null

    override var type: String? = null

    /**资源的下载地址*/
    var url: String? = null

    var zip: String? = null

    /**文本文件内容，可为空*/
    override var content: String? = null

    var expires: Long? = null

    /**最后更新的时间*/
    override var timeStamp: Long? = null

    /**
     * The empty companion exists so extension functions can be declared on
     * CacheAbleResourceEntry.Companion.
     */
    companion object
}
