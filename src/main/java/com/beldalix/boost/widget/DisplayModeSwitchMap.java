/*
 * Builds a table once, at class load, from each gallery DisplayMode ordinal to a fixed case number
 * (SQUARE 1, ASPECT_RATIO 2, ORIGINAL_ASPECT_RATIO 3), so a switch can branch on a stable int.
 */
package com.beldalix.boost.widget;

/**
 * @des 图库显示模式切换映射
 */
public abstract class DisplayModeSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$boost$widget$NestAbleHorizontalImageGalleryView$DisplayMode;

    static {
        // The table is sized to the enum's constant count at runtime, and any slot not filled
        // stays 0.
        int[] map = new int[NestAbleHorizontalImageGalleryView.DisplayMode.values().length];
        // Swallowing NoSuchFieldError leaves a missing constant's slot at 0 instead of failing
        // class initialisation.
        try {
            map[NestAbleHorizontalImageGalleryView.DisplayMode.SQUARE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[NestAbleHorizontalImageGalleryView.DisplayMode.ASPECT_RATIO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[NestAbleHorizontalImageGalleryView.DisplayMode.ORIGINAL_ASPECT_RATIO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$boost$widget$NestAbleHorizontalImageGalleryView$DisplayMode = map;
    }
}
