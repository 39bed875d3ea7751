/*
 * Leaves media selection on cancel: finishes the activity if no fallback task exists, otherwise
 * returns to the Main scene.
 */
package com.beldalix.fleamarket.agent

import androidx.appcompat.app.AppCompatActivity

internal suspend fun AgentViewModel.onMediaSelectCancel(act: AppCompatActivity) {
    if(fallbackLive.value==null)
        act.finish()
    else sceneLive.value=AgentScene.Main
}
