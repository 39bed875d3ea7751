/*
 * Runnable that marks its PlayerImpl prepared with fixed 1920x1024 size and 120000 duration and
 * sets state 4 before firing size-change and prepared callbacks, so listeners read the new values.
 */
package com.uc.media.impl;

final class VideoReadyRunnable implements Runnable {

    private final PlayerImpl player;

    @Override
    public void run() {
        player.prepared = true;
        player.videoWidth = 1920;
        player.videoHeight = 1024;
        player.duration = 120000;
        player.state = 4;
        player.onVideoSizeChanged(player, 1920, 1024);
        player.onPrepared(player);
    }

    public VideoReadyRunnable(PlayerImpl player) {
        this.player = player;
    }
}
