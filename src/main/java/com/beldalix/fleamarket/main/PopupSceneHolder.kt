package com.beldalix.fleamarket.main

/**
 * The popup statuses' base: the scene is set once and read by the statuses.
 */
abstract class PopupSceneHolder(open val scene: PopupScene)
