/*
 * Lists the ways a view can be displayed: standard, popup or card view.
 */
package com.alipay.ams.component.http;

public enum DisplayMode {
    /**
     * 正常模式
     */
    STANDARD,

    POPUP,

    /**
     * 卡片视图
     */
    CARD_VIEW
}
