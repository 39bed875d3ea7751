/*
 * Maps each permission status to the banner. Full grant hides it, and any other status shows it
 * with a tip whose @target placeholder is replaced by the model's select label.
 */
package com.beldalix.boost.multimedia.selector

import android.view.View
import com.beldalix.boost.R
import com.beldalix.boost.multimedia.PermissionStatus

/**
 * 观察权限状态并更新横幅 UI。
 */
internal class PermissionBannerObserver(
    private val holder: MediaViewHolder,
    private val adapter: MediaGalleryAdapter
) : (PermissionStatus) -> Unit {
    override fun invoke(state: PermissionStatus) {
        if (state == PermissionStatus.FullGranted) {
            // INVISIBLE rather than GONE, so the hidden banner keeps its layout space.
            holder.permissionBanner.visibility = View.INVISIBLE
        } else if (state == PermissionStatus.PartGranted) {
            holder.permissionBanner.visibility = View.VISIBLE
            // For a partial grant, the part-tips string gets @target replaced by getSelectLabel
            // for the adapter's activity.
            holder.titleText.text = adapter.activity.getString(R.string.selector_media_permission_part_tips).replace("@target", adapter.model.getSelectLabel(adapter.activity))
        } else {
            // Every status other than FullGranted and PartGranted lands here and uses the
            // not-granted tips with the same substitution.
            holder.permissionBanner.visibility = View.VISIBLE
            holder.titleText.text = adapter.activity.getString(R.string.selector_media_permission_not_grant_tips).replace("@target", adapter.model.getSelectLabel(adapter.activity))
        }
    }
}
