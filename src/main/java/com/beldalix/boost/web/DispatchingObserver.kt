package com.beldalix.boost.web

import android.content.Context
import app.common.AppHelpers.Companion.buildEnvParams
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSON
import com.beldalix.core.util.ObservableValue
import com.beldalix.fleamarket.chat.ChatModel
import com.beldalix.fleamarket.chat.GoodsSelection
import com.beldalix.fleamarket.chat.ItemGuideView

/**
 * One observer class serves many bindings. eventId picks the branch, and target, extra and t are
 * cast to that branch's types, so a mismatched pairing throws ClassCastException. The pool's ids (4
 * to 12 and the TabLikeScene default) are main/pool/PoolDispatchingObserver.
 */
class DispatchingObserver(@JvmField val eventId: Int, @JvmField val target: Any, @JvmField val extra: Any?) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        if (eventId == 0) {//IGFCoreWebView
            target as IGFCoreWebView
            val authParams = target.ctx.buildEnvParams()
            target.sendSampleEvent("refresh", JSON.toJSONString(authParams))
            // extra must be an AppCompatActivity for id 0. The cast runs after "refresh" is sent,
            // so a bad extra fails only after that first event is out.
            val ctx: AppCompatActivity = extra as AppCompatActivity
            target.sendSampleEvent("CountryChanged", JSON.toJSONString(ctx.buildEnvParams()))
            return
        }

        if (eventId == 1) {
            target as ObservableValue<Any?>
            // The callback fires only when t differs from the stored value. The value is written
            // after the callback, so the callback still reads the old target.value.
            val callback = extra as (t: Any?) -> Unit?
            if (t != target.value) {
                callback.invoke(t)
            }
            target.value = t
            return
        }

        if(eventId == 3){//ChatModel>>ItemGuideView
            target as ChatModel
            extra as ItemGuideView
            t as GoodsSelection
            // A card is sent only when the selection is on and goods is non-null. Deselection does
            // nothing.
            if(t.selected){
                t.goods?.also {
                    ChatModel.sendGoodsCard(target,extra.ctx as AppCompatActivity, it)
                }
            }
            return
        }

    }
}
