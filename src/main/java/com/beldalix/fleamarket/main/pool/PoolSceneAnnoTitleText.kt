/*
 * Builds a title string from the current pool id and the preview's text.
 */
package com.beldalix.fleamarket.main.pool

class PoolSceneAnnoTitleText(
    private val model: PoolSceneModel, private val preview: AnnouncementPreview
) : () -> String {
    override fun invoke(): String {
        // Null values appear in the string as the text null.
        return "Pool: ${model.headData.value?.poolId}, Current announcement preview: ${preview.previewText}"
    }
}
