/*
 * Posts an EditItem through the module network layer and reads the new itemId from the response's
 * data object. A successful result with a non-empty id opens that item's detail page. Otherwise,
 * any retMsg is shown as a short toast.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.Toast
import com.alibaba.fastjson.JSON
import app.bridge.openRoute
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.basics.net.MtopRsp
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.MtopRequestMethod
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.fleamarket.dto.EditItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun publishItem(holder: ItemPublishContentHolder, dto: EditItem) {
    val network = moduleCenter(holder.cellEnv.act).net()

    // The builder lambda runs with the request as its receiver, which is cast to MtopRequest2 so
    // its fields can be set.
    val mtopRsp = network.mtopRequest {
        val request = this as MtopRequest2
        request.apiName = "mtop.idle.global.mtop.publish.item"
        request.apiVersion = "1.0"
        request.needEcode = true
        request.sessionId = JSON.toJSONString(dto)
        request.requestMethod =  MtopRequestMethod.POST
    } as MtopRsp

    // The safe calls leave itemId null when jsonData or its data object is missing.
    val itemId:String? =  mtopRsp.jsonData?.getJSONObject("data")?.getString("itemId")
    if (mtopRsp.result == MtopResult.Success && itemId != null && itemId.isNotEmpty()) {
        //跳转

        val router = moduleCenter(holder.cellEnv.act).router()
        val url = "beldalix://itemDetail"
        router.openRoute(holder.cellEnv.act, url, mapOf("itemId" to itemId, "id" to itemId))

    } else {
        val message :String? = mtopRsp.retMsg
        if (message != null) {
            // The toast is switched to Dispatchers.Main because this function does not fix the
            // caller's dispatcher; a null retMsg shows no toast.
            withContext(Dispatchers.Main) {
                Toast.makeText(holder.cellEnv.act, message, Toast.LENGTH_SHORT).show()
            }
        }

    }


}
