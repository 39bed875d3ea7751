/*
 * Reads the current page value of the pool model's media model and returns item ids. Items with a
 * null itemSample are kept, because the filter only drops those whose check is true.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.boost.multimedia.sample.isOriginPassNeeded

internal class SelectedNamesProvider(private val poolModel: PoolPostModel) : () -> List<String>? {

    override operator fun invoke(): List<String>? {
        //获取不需要原图处理的图片id列表, 数据未就绪时返回null.
        return poolModel.mediaModel?.pageLiveData?.value
            ?.let { list ->
                list.filter { it.itemSample?.isOriginPassNeeded() != true }.map { it.id }
            }
    }

}
