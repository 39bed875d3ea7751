/*
 * Mutable holder of gallery item settings: height, image loader, display mode and ratio.
 */
package com.beldalix.boost.widget;

/**
 * @des 图库项配置，用于初始化数据
 */
public final class GalleryItemConfig {

    public int height;

    public coil.ImageLoader imageLoader;

    public NestAbleHorizontalImageGalleryView.DisplayMode displayMode;

    public float ratio;
}
