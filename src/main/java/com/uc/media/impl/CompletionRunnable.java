/*
 * Runnable that delivers a completion callback to its PlayerImpl, passing the player as both
 * receiver and source.
 */
package com.uc.media.impl;

final class CompletionRunnable implements Runnable {

    private final PlayerImpl player;

    @Override
    public void run() {
        player.onCompletion(player);
    }

    public CompletionRunnable(PlayerImpl player) {
        this.player = player;
    }
}
