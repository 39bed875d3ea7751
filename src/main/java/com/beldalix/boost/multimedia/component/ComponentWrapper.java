/*
 * Holds one ImageUploadCmp in a final field set at construction.
 */
package com.beldalix.boost.multimedia.component;

public final class ComponentWrapper {

    public final ImageUploadCmp inner;

    public ComponentWrapper(ImageUploadCmp inner) {
        this.inner = inner;
    }
}
