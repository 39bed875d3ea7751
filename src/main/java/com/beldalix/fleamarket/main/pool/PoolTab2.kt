package com.beldalix.fleamarket.main.pool

/**
 * A content tab of a pool scene: its id, its name and the pool it belongs to ("0" for the tabs of
 * a discovery pool). Tabs are told apart by tabId.
 */
open class PoolTab2(val tabId: String, val tabName: String, val poolId: String)
