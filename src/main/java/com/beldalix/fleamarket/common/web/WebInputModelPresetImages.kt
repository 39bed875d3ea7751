/*
 * Turns preset input images into media records inside the model's scope and appends the ones the
 * selector returns to the model's images.
 */
package com.beldalix.fleamarket.common.web

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.sample.markOriginPassNeeded

/**
 * 预设图片
 */
fun WebInputModel.presetImages(act: AppCompatActivity, imgs: List<InputImage>) {
    runInScope {
        // Ids are this time plus the index, so three images started at time T get T, T+1 and T+2.
        val id = System.currentTimeMillis()
        // Without a web module nothing is added.
        val media = webModule ?: return@runInScope

        // 1. 构造MediaInfo列表
        val src = imgs.mapIndexed { idx, it ->
            MediaInfo().apply {
                this.id = id + idx
                this.uri = Uri.parse(it.url)
                this.width = it.width
                this.height = it.height
                markOriginPassNeeded()
            }
        }

        // 2. 初始化模型
        media.ensureMediaScaffoldPrepared(act)
        val fms = media.selectorCmp.allIn(src) ?: return@runInScope
        runOnUI { images.value = (images.value ?: emptyList()) + fms }
    }
}
