/*
 * When invoked, registers a hub observer that keeps one feed item's join status in line with join
 * events, then rebinds the holder's status through runOnUI.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum

internal class JoinStatusObserver(private val adapter: DiscoveryFeedsAdapter, private val feed: PoolPromotionItem, private val holder: FeedItemViewHolder) :
    () -> Unit {
        override fun invoke() {
            // Nothing is registered when the adapter has no listener, and each invocation adds one
            // more observer.
            adapter.listener?.addHubObserver { obj ->
                val event = obj as TimestampedText
                // Events are matched by name against this item's promotion id, and events for
                // other items are ignored.
                if (event.name == feed.promotionId) {
                    // A matching event of any other subtype leaves the status unchanged but still
                    // triggers a rebind.
                    when(event){
                        is PoolJoinRequest -> {
                            feed.joinedStatus = PoolJoinStatusEnum.JOINED.code
                        }
                        is TimestampedTextFirst -> {
                            feed.joinedStatus = PoolJoinStatusEnum.REVIEWING.code
                        }
                        is TimestampedTextSecond -> {
                            feed.joinedStatus = PoolJoinStatusEnum.NOT_JOINED.code
                        }
                    }
                    // 更新界面
                    adapter.listener?.runOnUI {
                        DiscoveryFeedsAdapter.bindJoinStatus(holder, feed.joinedStatus)
                    }
                }
            }
        }
    }
