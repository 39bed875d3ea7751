package com.beldalix.boost.multimedia.component;

public final class ComponentScope {
    /**
     * Pairs an upload record with a coroutine scope; neither can change after construction.
     */
    public final ImageUploadRecord owner;
    public final kotlinx.coroutines.g_2 scope;

    public ComponentScope(ImageUploadRecord owner, kotlinx.coroutines.h_2 scope) {
        this.owner = owner;
        this.scope = scope;
    }
}
