/*
 * Shows a toast for a list row: it climbs the view tree to the content frame and, if that is a
 * FrameLayout, draws a custom toast with a success icon inside it, else uses a short system Toast.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.widget.ToastShower

abstract class BaseEventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun showToast(content: String) {
        // walk up to the activity's content frame
        var parent: ViewParent? = itemView.parent
        while (parent != null) {
            if ((parent as View).id == android.R.id.content) {
                break
            }
            parent = parent.parent
        }
        // Null when the climb found no content view or that view is not a FrameLayout; both cases
        // fall back to the system toast.
        val host = parent as? FrameLayout
        if (host != null) {
            ToastShower.showToast(
                context = itemView.context,
                content = content,
                iconId = R.drawable.fliggy_common_fliggy_global_eeo_success2x,
                parent = host,
                listener = {}
            )
        } else {
            Toast.makeText(itemView.context, content, Toast.LENGTH_SHORT).show()
        }
    }
}
