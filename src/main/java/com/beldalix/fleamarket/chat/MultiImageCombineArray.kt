/*
 * Returns, for an array of label flows, a factory whose each call yields a new all-null array of
 * the same length.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.multimedia.scaffold.LabelBase
import kotlinx.coroutines.flow.Flow

/**
 * 为合并状态创建与 flow 数量等长的空容器，返回一个 `null` 数组；
 */
val MULTI_IMG_FLOW_ARRAY_FACTORY = { flowArray: Array<Flow<LabelBase>> ->
    {
        arrayOfNulls<LabelBase>(flowArray.size)
    }
}
