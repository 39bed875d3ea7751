/*
 * Maps each MsgTabContentTypeEnum ordinal to a case number, DigestList 1 and NotificationList 2,
 * for switch statements.
 */
package com.beldalix.fleamarket.main.msg;

public abstract class MsgTabContentTypeSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$fleamarket$main$msg$MsgTabContentTypeEnum;

    static {
        int[] map = new int[MsgTabContentTypeEnum.values().length];
        // A missing constant raises NoSuchFieldError, caught here so its slot just stays 0.
        try {
            map[MsgTabContentTypeEnum.DigestList.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[MsgTabContentTypeEnum.NotificationList.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$fleamarket$main$msg$MsgTabContentTypeEnum = map;
    }
}
