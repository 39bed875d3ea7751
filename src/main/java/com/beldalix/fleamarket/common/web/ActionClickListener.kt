/*
 * Routes a click by action code: 0 passes the adapter, handle and view to onRetryClick, 1 removes
 * the handle with the same id from the model's images, and any other code hands the string to the
 * grid adapter's onClick.
 */
package com.beldalix.fleamarket.common.web

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.multimedia.scaffold.ProcessHandle

class ActionClickListener(
    val adapter: RecyclerView.Adapter<*>,
    val value: Any,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> onRetryClick(adapter as ImageAdapter, value as ProcessHandle, view)
            1 -> {
                adapter as ImageAdapter
                value as ProcessHandle
                val model = adapter.model
                // A null list ends the click; the edited copy is assigned back so the model holds
                // a new list.
                val fms = model.images.value?.toMutableList() ?: return
                fms.firstOrNull { it.id == value.id }?.let {
                    fms.remove(it)
                    model.images.value = fms
                }
            }

            else -> {
                adapter as GridAdapter
                value as String
                adapter.onClick.invoke(value)
            }
        }
    }
}
