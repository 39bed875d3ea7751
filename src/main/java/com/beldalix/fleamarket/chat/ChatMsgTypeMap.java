/*
 * Maps each listed MsgContentTypeEnum constant to a case number from 1 to 7, stored at that
 * constant's ordinal, so a switch can branch on this table.
 */
package com.beldalix.fleamarket.chat;

import com.beldalix.boost.msg.MsgContentTypeEnum;

/** MsgContentTypeEnum 的 switch 映射表 */
public abstract class ChatMsgTypeMap {
    /**
     * Indexed by ordinal(); any constant not listed keeps the default 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$beldalix$boost$msg$MsgContentTypeEnum;

    static {
        // Sized from values() at class initialisation, so every current ordinal is a valid index.
        int[] map = new int[MsgContentTypeEnum.values().length];
        // Each assignment has its own guard: a constant that is missing at runtime raises
        // NoSuchFieldError, which is dropped, and the remaining entries are still filled.
        try {
            map[MsgContentTypeEnum.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[MsgContentTypeEnum.IMAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[MsgContentTypeEnum.MULTI_IMAGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[MsgContentTypeEnum.ITEM_CARD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[MsgContentTypeEnum.LOCATION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[MsgContentTypeEnum.EVENT_CARD.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[MsgContentTypeEnum.TRADE_CARD.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$boost$msg$MsgContentTypeEnum = map;
    }
}
