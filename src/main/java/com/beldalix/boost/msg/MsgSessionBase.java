package com.beldalix.boost.msg;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/* 会话基类，持有会话 id、名称、成员集合与消息缓存 */
public abstract class MsgSessionBase {
    public Function1 callback;
    /**
     * Insertion-ordered map that starts empty in the constructor.
     */
    public final LinkedHashMap messageCache;
    public final String sessionId;
    public String sessionName;
    /**
     * Keeps member ids unique, in the order they were first added.
     */
    public final LinkedHashSet memberIds;

    /**
     * The default start does nothing and returns without suspending.
     */
    public Object onStart(Continuation continuation) {
        return Unit.INSTANCE;
    }

    public MsgSessionBase(String sessionId, String sessionName) {
        this.sessionId = sessionId;
        this.sessionName = sessionName;
        this.memberIds = new LinkedHashSet();
        this.messageCache = new LinkedHashMap();
    }
}
