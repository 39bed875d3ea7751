/*
 * Lookup from ChatType ordinal to case number: Human gives 1, AI gives 2, and any other constant
 * stays 0.
 */
package com.beldalix.fleamarket.chat;

/** ChatType 的 switch 映射表 */
public abstract class ChatTypeSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$fleamarket$chat$ChatType;

    static {
        int[] map = new int[ChatType.values().length];
        // A missing constant's NoSuchFieldError is ignored, so the other entry is still set.
        try {
            map[ChatType.Human.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ChatType.AI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$fleamarket$chat$ChatType = map;
    }
}
