package com.beldalix.fleamarket.main

/**
 * 弹窗的位置
 */
enum class PopupScene {

    /**
     * 主页面顶层
     */
    Main,

    /**
     * 首页
     */
    Home,

    /**
     * 发布页
     */
    Post,
}
