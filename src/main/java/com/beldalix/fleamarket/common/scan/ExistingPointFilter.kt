package com.beldalix.fleamarket.common.scan

import android.view.View

/** 从子 view 中筛出已有的 [ScanPointView],用于复用。 */
typealias ExistingPointFilter = (View) -> ScanPointView?

internal val EXISTING_POINT_FILTER: ExistingPointFilter = { it as? ScanPointView }
