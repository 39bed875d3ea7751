/*
 * Stateless PostAction event: equals accepts any ImageUploadStateChangedEvent, so every instance
 * matches the shared INSTANCE, and the constant hashCode keeps that consistent.
 */
package com.beldalix.fleamarket.post;

public final class ImageUploadStateChangedEvent extends PostAction {
    public static final ImageUploadStateChangedEvent INSTANCE = new ImageUploadStateChangedEvent();

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ImageUploadStateChangedEvent;
    }

    @Override
    public int hashCode() {
        return 473379240;
    }

    @Override
    public String toString() {
        return "ImageUploadStateChanged";
    }
}
