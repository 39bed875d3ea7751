/*
 * A node in a page tree. It holds its page only weakly, copies the page id when it is built, and
 * creates its own spm record from the given name, spmB and params.
 */
package com.beldalix.basics

import com.beldalix.core.ibasics.Capability
import com.beldalix.core.ibasics.UtPageProvider
import java.lang.ref.WeakReference

/**
 * 页面树节点：纯粹的数据载体。
 */
internal class PageNode(
    pageObj: UtPageProvider,
    val parent: PageNode?,
    name: String,
    spmB: String,
    params: Map<String, String>?,
    val tracked: Boolean = true // 是否受监控
) : Capability {
    override val utPageId: String = pageObj.utPageId

    // 弱引用防内存泄漏
    private val pageRef: WeakReference<UtPageProvider> = WeakReference(pageObj)
    // 页面自身足迹
    override val spmInfo: PageSpmInfo = PageSpmInfo(
        varName = name,
        varSpmB = spmB,
        varParams = params
    )

    // 直系子节点
    val children = mutableListOf<PageNode>()

    /**
     * Becomes null once the page object has been garbage collected, while utPageId stays
     * available.
     */
    override val page: UtPageProvider?
        get() = pageRef.get()
}
