/*
 * Merges extra selectable media into model.albumSource and, when selected is true, appends them to
 * model.selectedMedias as well. It reads and writes the model directly and never uses the passed
 * scope.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.MediaInfo
import kotlinx.coroutines.CoroutineScope

/**
 * 将额外的可选媒体并入相册源（按 id 去重）；selected 为 true 时同时加入已选列表
 */
internal class AddExtraSelectablesTask(
    private val model: MediaSelectorModel,
    private val selected: Boolean,
    private val extraSelectAbles: List<MediaInfo>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val selectables = mutableListOf<MediaInfo>()
        val extraMedias = extraSelectAbles
        val existingMedias = model.albumSource.value
        existingMedias?.let { selectables.addAll(it) }
        selectables.addAll(extraMedias)
        // distinctBy keeps the first item for each id, so existing album entries win: album [a1,
        // b] plus extras [a2, c] gives [a1, b, c].
        val uniqueSelectables = selectables.distinctBy { it.id }
        model.albumSource.value = uniqueSelectables
        if (selected) {
            val newSelect = mutableListOf<MediaInfo>()
            val exists = model.selectedMedias.value
            exists?.let { newSelect.addAll(it) }
            // Ids that are already selected are skipped, so the old selection order stays and only
            // new ids are appended.
            newSelect.addAll(extraSelectAbles.distinctBy { it.id }.filter { extra -> newSelect.none { it.id == extra.id } })
            model.selectedMedias.value = newSelect
        }
    }
}
