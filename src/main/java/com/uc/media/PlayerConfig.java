/*
 * Per-player configuration; the default constructor assigns mode 1 and the next id from a static
 * counter.
 */
package com.uc.media;

public final class PlayerConfig {

    public boolean audioOnly;

    public boolean deferred;

    public boolean enabled;

    public int id;

    public int mode;

    public String source;

    public boolean sync;

    public String tag;

    /**
     * Starts at -1 and grows by 2, so generated ids are 1, 3, 5 and so on.
     */
    private static int idCounter = -1;

    private static int nextId() {
        return idCounter += 2;
    }

    public PlayerConfig() {
        super();
        this.mode = 1;
        this.id = nextId();
    }

    /**
     * Uses the given id as is, without advancing the counter.
     */
    public PlayerConfig(int id, int mode, String source, boolean audioOnly, boolean sync, boolean enabled) {
        super();
        this.id = id;
        this.mode = mode;
        this.source = source;
        this.audioOnly = audioOnly;
        this.sync = sync;
        this.enabled = enabled;
    }
}
