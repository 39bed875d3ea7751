package com.beldalix.fleamarket.common.preview

/**
 * Scenes in which the preview is shown.
 */
enum class PreviewScene {
    /**
     * Common is the only scene this enum defines.
     */
    Common
}
