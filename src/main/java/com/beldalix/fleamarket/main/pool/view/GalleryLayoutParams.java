/*
 * Mutable holder for a gallery's aspect ratio, gap and display mode.
 */
package com.beldalix.fleamarket.main.pool.view;

public final class GalleryLayoutParams {
    public float aspectRatio;
    public int gap;
    public HorizontalImageGalleryView.DisplayMode displayMode;
}
