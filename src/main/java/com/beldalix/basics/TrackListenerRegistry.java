/*
 * Holds a UserTrack, a two-argument callback, a mutable count and an insertion-ordered listener
 * set as public state, typed as a Sender.
 */
package com.beldalix.basics;

import java.util.LinkedHashSet;

import com.beldalix.core.ibasics.Sender;

import kotlin.jvm.functions.Function2;

public final class TrackListenerRegistry implements Sender {
    public int pendingCount;
    public final UserTrack userTrack;
    public final Function2 callback;
    /**
     * LinkedHashSet drops duplicate listeners and keeps first-insertion order.
     */
    public final LinkedHashSet listeners = new LinkedHashSet();

    public TrackListenerRegistry(UserTrack userTrack, Function2 callback) {
        this.userTrack = userTrack;
        this.callback = callback;
    }
}
