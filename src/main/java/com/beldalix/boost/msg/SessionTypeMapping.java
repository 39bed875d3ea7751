/*
 * Maps each MsgConstants.SessionType ordinal to a case number for switch use: C2C to 1,
 * Notification to 2 and Agent to 3. Other ordinals keep 0.
 */
package com.beldalix.boost.msg;

/* MsgConstants.SessionType 在 switch 中使用的序号映射表 */
public abstract class SessionTypeMapping {
    public static final int[] $SwitchMap$com$beldalix$boost$msg$MsgConstants$SessionType;

    static {
        int[] mapping = new int[MsgConstants.SessionType.values().length];
        // Each assignment has its own NoSuchFieldError guard, so a constant that is absent at
        // runtime leaves only its own slot 0.
        try {
            mapping[MsgConstants.SessionType.C2C.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MsgConstants.SessionType.Notification.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MsgConstants.SessionType.Agent.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$boost$msg$MsgConstants$SessionType = mapping;
    }
}
