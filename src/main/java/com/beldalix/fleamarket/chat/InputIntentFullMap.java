/*
 * Lookup from InputIntent ordinal to case number for Text (1), Extends (2) and Emoji (3); all
 * other constants stay 0.
 */
package com.beldalix.fleamarket.chat;

/** InputIntent 的 switch 映射表 (Text、Extends、Emoji) */
public abstract class InputIntentFullMap {
    public static final int[] $SwitchMap$com$beldalix$fleamarket$chat$InputIntent;

    static {
        int[] map = new int[InputIntent.values().length];
        // Each entry is guarded, so a missing constant's NoSuchFieldError leaves the later entries
        // intact.
        try {
            map[InputIntent.Text.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[InputIntent.Extends.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[InputIntent.Emoji.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$fleamarket$chat$InputIntent = map;
    }
}
