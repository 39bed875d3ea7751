package com.beldalix.boost.base;

import android.view.KeyEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/* 页面基础标记接口 */
public interface BasePageMarker {

    /**
     * Installs a back-press handler (true = consumed); the returned function removes it.
     */
    Function0<Unit> installHandler(Function0<Boolean> handler);

    /**
     * Installs a key handler that the page asks on back press; uninstallHandler removes it.
     */
    IMessageHandler installHandler(IMessageHandler handler);

    void uninstallHandler(IMessageHandler handler);

    interface IMessageHandler {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }
}
