/*
 * Runnable that delivers a seek-complete callback to its PlayerImpl, passing the player as both
 * receiver and source.
 */
package com.uc.media.impl;

final class SeekCompleteRunnable implements Runnable {

    private final PlayerImpl player;

    @Override
    public void run() {
        player.onSeekComplete(player);
    }

    public SeekCompleteRunnable(PlayerImpl player) {
        this.player = player;
    }
}
