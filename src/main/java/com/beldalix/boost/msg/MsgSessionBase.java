package com.beldalix.boost.msg;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/* 会话基类，持有会话 id、名称、成员集合与消息缓存 */
public abstract class MsgSessionBase {
    public Function1<Object, Unit> callback;
    /**
     * Insertion-ordered map that starts empty in the constructor.
     */
    public final LinkedHashMap<String, Object> messageCache;
    public final String sessionId;
    public String sessionName;
    /**
     * Keeps member ids unique, in the order they were first added.
     */
    public final LinkedHashSet<MsgSessionBase> memberIds;

    /**
     * The default start does nothing; the tree calls it on the main thread when the node is reset.
     */
    public void onStart() {
    }

    public MsgSessionBase(String sessionId, String sessionName) {
        this.sessionId = sessionId;
        this.sessionName = sessionName;
        this.memberIds = new LinkedHashSet<>();
        this.messageCache = new LinkedHashMap<>();
    }
}
