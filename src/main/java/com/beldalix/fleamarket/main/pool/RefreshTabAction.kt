/*
 * An action that refreshes this tab's feeds in non-initial mode, using the container's activity.
 */
package com.beldalix.fleamarket.main.pool

internal class RefreshTabAction(
    private val tabsScene: DiscoveryTabScene,
    private val carrier: DiscoveryFeeds,
    private val tab: TripleStringItem,
) : () -> Unit {
    override fun invoke() {
        tabsScene.refreshTabFeeds(carrier.act, tab, initial = false)
    }
}
