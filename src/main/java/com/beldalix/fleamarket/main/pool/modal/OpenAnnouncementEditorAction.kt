/*
 * Opens the announcement publish page for a recommended item and passes the page's result to
 * AnnouncementModel.handlePostedAnnouncement. The item is first copied into an EditItem and
 * logged. The publish page receives that EditItem as createDTO, together with the pool's id and
 * name.
 */
package com.beldalix.fleamarket.main.pool.modal

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.beldalix.boost.openForResult
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.resetFastjsonKotlinError
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.fleamarket.main.pool.modal.AnnouncementModel

internal class OpenAnnouncementEditorAction(
    private val recommendItem: RecommendItemVO,
    private val model: AnnouncementModel,
    private val context: AppCompatActivity
) {

    suspend operator fun invoke() {
        // A JSON round trip copies the RecommendItemVO into an EditItem, carrying over the fields
        // whose JSON names match in both types.
        val json = JSON.toJSONString(recommendItem)
        resetFastjsonKotlinError()
        val itemDTO = JSON.parseObject(json, EditItem::class.java)
        DebugLogger.log(model.tag, false, OpenAnnouncementEditorLog(itemDTO))

        // poolId!! throws if the pool has no id, so the page is never opened without one.
        val params = mapOf(
            "poolId" to model.poolHead.poolInfo.poolId!!,
            "poolName" to model.poolHead.poolInfo.asRealPoolInfo().name,
            "createDTO" to itemDTO
        )

        val result = context.openForResult("beldalix://pondAnnouncementPublish", params)
        AnnouncementModel.handlePostedAnnouncement(model, context, result)
    }
}
