/*
 * Requests the edit detail for the model's item id, sent as a JSON map in the session id field,
 * then parses the response's data object into an EditItem and stores it in the shared reference.
 * The UI block then reads that reference back and branches on whether it is null.
 */
package com.beldalix.fleamarket.post.main

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.fleamarket.dto.EditItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

// Loads the item being edited; on the UI side either applies the query to it or reports the failure and closes the screen.
internal class AfterAttachedFetch(
    private val ctx: Context,
    private val dto: Ref.ObjectRef<EditItem?>,
    private val model: MainPostModel,
    private val lo: LifecycleOwner,
    private val query: JSONObject
) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = ctx.moduleCenter().net().mtopRequest {
            apiName = "mtop.idle.global.mtop.item.edit.detail.query"
            apiVersion = "1.0"
            sessionId = JSON.toJSONString(
                mapOf("itemId" to model.itemId.value)
            )
        }
        // Only a success or cache-hit result is parsed. Any other result, or a response without a
        // data object, gives null. The UI block handles null by showing the network error toast
        // and finishing the screen when the context is an Activity.
        val item = if (response.result == MtopResult.Success || response.result == MtopResult.HitCache) {
            response.jsonData?.getJSONObject("data")?.let { data ->
                JSON.parseObject(data.toJSONString(), EditItem::class.java)
            }
        } else {
            null
        }
        this.dto.element = item
        model.runOnUI {
            val dto = dto.element
            if (dto != null) {
                model.applyQuery(ctx, lo, query, dto)
            } else {
                Toast.makeText(ctx, ctx.getString(R.string.network_error), Toast.LENGTH_SHORT)
                    .show()
                (ctx as? Activity)?.finish()
            }
        }
    }
}
