package com.beldalix.fleamarket.chat

import com.alibaba.fastjson.JSON
import com.beldalix.boost.multimedia.scaffold.LabelBase

/**
 * 上传图片进度文字
 */
val UPLOAD_PROGRESS_TXT = { states: List<LabelBase> -> { "upload progress:${JSON.toJSONString(states)}" } }
