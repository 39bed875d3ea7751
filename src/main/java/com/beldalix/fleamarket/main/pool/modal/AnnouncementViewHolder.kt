/*
 * Wraps the announcement sheet's root layout, finding its list, empty skeleton and skeleton
 * buttons lazily on first access. renderList switches between the list and the skeleton depending
 * on whether the given list is empty. When it is empty, the admin operations are offered only to
 * the pool owner.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.moduleCenter
import com.beldalix.fleamarket.R
import android.widget.TextView

/**
 * 公告列表
 */
class AnnouncementViewHolder(
    val activity: AppCompatActivity,
    val rootView: FrameLayout,
    val model: AnnouncementModel
) {
    /** 容器 */
    private val containerLazy = lazy { rootView.findViewById<RecyclerView>(R.id.announcement_container) }
    
    /** 骨架屏 */
    private val emptySkeletonLazy = lazy { rootView.findViewById<LinearLayout>(R.id.empty_skeleton) }
    
    /** 骨架屏管理按钮 */
    private val emptySkeletonAdminOperationsLazy =
        lazy { rootView.findViewById<LinearLayout>(R.id.empty_skeleton_admin_operations) }
    
    /** 骨架屏发布按钮 */
    private val emptySkeletonPostButtonLazy = lazy { rootView.findViewById<View>(R.id.empty_skeleton_post_button) }
    
    /** 骨架屏发布按钮文案 */
    private val emptySkeletonPostButtonTextLazy =
        lazy { rootView.findViewById<TextView>(R.id.empty_skeleton_post_button_txt) }
    
    /** 公告列表 */
    val recyclerView by containerLazy
    
    /** 管理操作容器 */
    val adminOperationsSkeleton by emptySkeletonAdminOperationsLazy

    /** 骨架屏发布按钮与文案 */
    val emptySkeletonPostButton by emptySkeletonPostButtonLazy
    val emptySkeletonPostButtonText by emptySkeletonPostButtonTextLazy
    
    /**
     * Only the emptiness of list is read; its elements are never inspected and the recycler's
     * adapter is not touched here.
     */
    fun renderList(list: List<*>) {
        if (list.isEmpty()) {
            recyclerView.visibility = View.GONE
            emptySkeletonLazy.value.visibility = View.VISIBLE
            // The admin row appears only when the signed-in user's id, converted to Long, equals
            // the pool owner id; its click runs ButtonClickListener kind 0, which calls
            // model.dismissCallback().
            if (activity.moduleCenter().user.userInfo?.id?.toLong() == model.poolHead.poolOwnerId) {
                adminOperationsSkeleton.visibility = View.VISIBLE
                adminOperationsSkeleton.setOnClickListener(
                    ButtonClickListener(this,0)
                )
            } else {
                adminOperationsSkeleton.visibility = View.GONE
                // The empty listener replaces the kind-0 listener that an earlier empty render may
                // have set for the owner.
                adminOperationsSkeleton.setOnClickListener { }
            }
        } else {
            recyclerView.visibility = View.VISIBLE
            emptySkeletonLazy.value.visibility = View.GONE
        }
    }
}
