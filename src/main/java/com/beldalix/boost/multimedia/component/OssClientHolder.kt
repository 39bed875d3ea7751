/*
 * Wraps an OSS client with an expiry time fixed at construction.
 */
package com.beldalix.boost.multimedia.component

import com.alibaba.sdk.android.oss.OSSClient

class OssClientHolder(val client: OSSClient) {
    // 1分钟后过期
    val expiresAt: Long = System.currentTimeMillis() + 1 * 60 * 1000
}
