/*
 * Extends UtPageProvider with a fake-page flag, optional tracking parameters and a tracking
 * coordinator.
 */
package com.beldalix.boost.base

import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.ibasics.UtPageProvider

/* 页面流程抽象，基于 UtPageProvider 扩展追踪参数 */
interface ProcessPageProvider : UtPageProvider {
    val fakeUtPage: Boolean

    val pageUTParams: StatusCodes?

    val utCoordinator: PageUtCoordinator
}
