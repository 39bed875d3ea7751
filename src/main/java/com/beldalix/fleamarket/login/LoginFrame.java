package com.beldalix.fleamarket.login;

import android.widget.FrameLayout;

/**
 * 登录页面的框架类，作为登录系统中通用功能的基类。
 * 这是一个抽象类，用于共享登录模块的公共功能。
 */
public abstract class LoginFrame extends FrameLayout {

    // 默认状态值
    public static final int defaultState;

    static {
        // Always 0. It is read only by LoginRedirectClient when it takes a redirect.
        defaultState = 0;
    }

    protected LoginFrame() {
        super(null);
    }

}
