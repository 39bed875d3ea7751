/*
 * A scene's popup status with no tag; toString prints only the scene.
 */
package com.beldalix.fleamarket.main

/**
 * 弹窗无状态
 */
data class PopupStatusNone(
    override val scene: PopupScene,
) : PopupSceneHolder(scene) {

    override fun toString(): String = "None(scene=$scene)"
}
