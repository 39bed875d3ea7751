/*
 * Reads the page query from the activity intent, publishes it as status, and then either opens
 * media selection or seeds a fallback task and shows Main.
 */
package com.beldalix.fleamarket.agent

import com.alibaba.fastjson.JSON
import com.beldalix.boost.moduleCenter
import java.net.URLDecoder
import androidx.appcompat.app.AppCompatActivity

/**
 * 在[AgentViewModel] 中实现准备流程
 */
internal suspend fun AgentViewModel.prepare(act: AppCompatActivity) {
    val parser = act.moduleCenter().router()
    // When parseQuery returns null, a default PageQuery is used, so later fields read as their
    // defaults.
    val q= parser.parseQuery(act.intent,PageQuery::class)?: PageQuery()

    statusLive.value=q

    var img:List<QueryImg>? = null
    if(q.imgList!=null){
        // imgList is first parsed as raw JSON, then retried after UTF-8 URL decoding; if both
        // fail, img stays null.
        img= runCatching { JSON.parseArray(q.imgList,QueryImg::class.java) }.getOrNull()
        if(img==null) img= runCatching { JSON.parseArray(URLDecoder.decode(q.imgList,"utf-8"),QueryImg::class.java) }.getOrNull()
    }
    // Only exactly true opens media selection, and then the parsed images are not used; null or
    // false builds the fallback, whose taskName falls back to title.
    if(q.imgNeed==true){
        sceneLive.value=AgentScene.MediaSelect
    }
    else{
        // 初始任务数据
        fallbackLive.value = AgentTaskDesc(
            containerId = q.containerId,
            taskId = q.taskId,
            sessionId = q.sessionId,
            taskName = q.taskName?: q.title,
            initImages = img,
            initText = q.initMsgText

        )
        sceneLive.value=AgentScene.Main
    }
}
