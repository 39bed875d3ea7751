package com.beldalix.core.ibasics

/**
 * 资源信息：代表一份可缓存或下载的资源元数据
 */
interface ResourceInfo {
    /**
     * timeStamp may be null. Content is the only field that can be written.
     */
    val key: String?
    val type: String?
    val md5: String?
    val lastModified: String?
    val timeStamp: Long?
    val etag: String?
    var content: String?
}
