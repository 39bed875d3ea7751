package com.alipay.ams.component.orientation;

// 屏幕方向
public enum ScreenOrientation {
    /** 横屏 */
    LANDSCAPE,
    /** 横屏：全屏 */
    LANDSCAPE_FULL,
    /** 横屏：半屏 */
    LANDSCAPE_HALF,
    /** 竖屏 */
    PORTRAIT,
    /** 竖屏：全屏 */
    PORTRAIT_FULL,
    /** 未指定 */
    UNSPECIFIED,
    /** 自适应系统 */
    AUTO_FIT_SYSTEM
}
