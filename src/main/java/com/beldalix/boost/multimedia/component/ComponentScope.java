/*
 * Pairs an ImageUploadRecord with a cancellable continuation, holding both in final fields set
 * only at construction.
 */
package com.beldalix.boost.multimedia.component;

public final class ComponentScope {
    public final ImageUploadRecord owner;
    public final kotlinx.coroutines.CancellableContinuation scope;

    public ComponentScope(ImageUploadRecord owner, kotlinx.coroutines.CancellableContinuation scope) {
        this.owner = owner;
        this.scope = scope;
    }
}
