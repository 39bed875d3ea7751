/*
 * Handles a finished media pick by returning to Main and, only when no fallback task exists and
 * something was picked, building one from the picked media; sinkSelectedMedia instead passes picks
 * to the current task.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.boost.multimedia.MediaInfo

internal suspend fun AgentViewModel.onMediaSelectDone(selected: MutableList<MediaInfo>?) {
    sceneLive.value=AgentScene.Main
    // An existing fallback is never replaced, and a null or empty selection leaves it null.
    if(fallbackLive.value==null){
        if(selected!=null&&selected.isNotEmpty())
            fallbackLive.value= AgentTaskDesc(
                containerId = statusLive.value?.containerId,
                initImages = selected.map {
                    QueryImg().apply {
                        fileId=it.id.toString()
                        this.height=it.height
                        this.width=it.width
                    }
                }
            )
    }
}

/**
 * 把选中的媒体交给当前任务
 */
internal suspend fun AgentViewModel.sinkSelectedMedia(selected: MutableList<MediaInfo>){
    currentTask?.sink(selected,false)
}
