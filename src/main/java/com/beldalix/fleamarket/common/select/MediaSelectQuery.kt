/*
 * Serializable navigation parameters that the router parses for the media selection screen; every
 * field is nullable, and MediaSelectActivity maps nulls to its own defaults.
 */
package com.beldalix.fleamarket.common.select

import com.beldalix.core.base.Navigation
import java.io.Serializable

class MediaSelectQuery : Serializable, Navigation {

    // 可选：next 按钮文案（不传或为空时用默认文案）
    var nextActionName: String? = null

    // 可选
    var preSelected: List<String>? = null // 预选项
    var imageNeed: Boolean? = true // 是否需要图片
    var videoNeed: Boolean? = true  // 是否需要视频
    var minSelectCount: Int? = 1  //限制最少可选数量
    var maxSelectCount: Int? = 1  //限制最大可选数量
    var captureNeed: Boolean? = true   // 是否需要调用相机拍照
    var fullImageNeed: Boolean? = false  // 是否需要选择全图/原图

}
