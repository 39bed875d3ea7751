/*
 * Asks the message tree to set up its aggregation node if it needs one.
 */
package com.beldalix.boost.msg

internal suspend fun prepareAggregation() {
    GlobalMsgModel.msgTree.initAggregationNodeIfNecessary()
}
