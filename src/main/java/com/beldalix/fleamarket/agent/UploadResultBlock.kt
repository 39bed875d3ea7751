/*
 * Puts the picked media list into the success map under "images", as given.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.boost.web.PickedMediaDesc

internal class UploadResultBlock(
    private val result: List<PickedMediaDesc>,
) : (MutableMap<String, Any>) -> Unit {
    override fun invoke(success: MutableMap<String, Any>) {
        success["images"] = result
    }
}
