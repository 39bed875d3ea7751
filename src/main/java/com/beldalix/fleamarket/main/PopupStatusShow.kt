/*
 * Marks a popup as shown in a scene under a route tag, which may be null.
 */
package com.beldalix.fleamarket.main

/**
 * 弹窗显示状态
 */
data class PopupStatusShow(

    override val scene: PopupScene,

    val tag: String?,

    ) : PopupSceneHolder(scene) {

    override fun toString(): String = "Show(scene=$scene, tag=$tag)"
}
