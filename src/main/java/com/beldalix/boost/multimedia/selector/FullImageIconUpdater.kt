/*
 * Switches the full-image option icon between its selected and unselected drawables according to
 * the received flag.
 */
package com.beldalix.boost.multimedia.selector

import android.widget.ImageView
import com.beldalix.boost.R

/**
 * ============================================================================
 * 逻辑：原图选项图标更新
 * 描述：根据是否选中原图，切换原图选项的图标
 * ============================================================================
 */
class FullImageIconUpdater(private val fullImgIcon: ImageView) : (Boolean?) -> Unit {
    override fun invoke(fullImage: Boolean?) {
        // Only true picks the selected drawable; false and null both show the unselected one.
        if (fullImage == true) {
            fullImgIcon.setImageResource(R.drawable.iconf_selected)
        } else {
            fullImgIcon.setImageResource(R.drawable.iconf_unselected)
        }
    }
}
