/*
 * Carries a batch of SyncData. dataList is nullable, so it can be absent as well as empty, and
 * fallback is a nullable flag.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * 同步的数据单元包
 *
 * 包含有此拉取最后一条数据对应的游标<br/>
 * 包含每一个拉取到的[SyncData]<br/>
 */
class SyncPkg: Navigation, Serializable {

    var lastCursor: Long? = null
    var dataList: MutableList<SyncData>? = null
    var fallback: Boolean? = null
}
