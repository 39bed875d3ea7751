/*
 * Returns the MsgContentTypeEnum whose content type code equals the given code, or UNKNOWN when
 * none matches.
 */
package com.beldalix.boost.msg;

import java.util.Iterator;

/* 按内容类型码查找消息内容类型，找不到时返回 UNKNOWN */
public final class MsgContentTypeResolver {
    public static MsgContentTypeEnum fromCode(int code) {
        Iterator it = MsgContentTypeEnum.getEntries().iterator();
        Object entry;
        // Scans the entries in order, so the first match wins if codes repeat. Running out leaves
        // entry null, which maps to UNKNOWN below.
        while (true) {
            if (!it.hasNext()) {
                entry = null;
                break;
            }
            entry = it.next();
            if (((MsgContentTypeEnum) entry).getContentTypeCode() == code) {
                break;
            }
        }
        MsgContentTypeEnum type = (MsgContentTypeEnum) entry;
        return type == null ? MsgContentTypeEnum.UNKNOWN : type;
    }
}
