/*
 * Marks a scene's popup as hidden; it is set with the same tag as its Show.
 */
package com.beldalix.fleamarket.main

/**
 * 弹窗隐藏状态
 */
data class PopupStatusHide(

    override val scene: PopupScene,

    val tag: String?,

) : PopupSceneHolder(scene) {

    override fun toString(): String = "Hide(scene=$scene, tag=$tag)"
}
