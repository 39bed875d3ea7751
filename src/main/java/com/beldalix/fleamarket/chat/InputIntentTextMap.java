/*
 * Same style of InputIntent table as InputIntentFullMap but covering only Text (1) and Extends
 * (2), so Emoji and any other constant map to 0 and reach a switch's default branch.
 */
package com.beldalix.fleamarket.chat;

/** InputIntent 的 switch 映射表 (Text、Extends) */
public abstract class InputIntentTextMap {
    public static final int[] $SwitchMap$com$beldalix$fleamarket$chat$InputIntent;

    static {
        int[] map = new int[InputIntent.values().length];
        try {
            map[InputIntent.Text.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[InputIntent.Extends.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$fleamarket$chat$InputIntent = map;
    }
}
