/*
 * Shows a tappable row for choosing a pool to share to. A throttled click logs a click event with
 * the session id, asks the view model to load the user's joined pools, and opens a bottom sheet
 * holding a PoolSelectView whose pick is handed back through the sheet's callbacks. The row's text
 * follows the view model's loadingLiveData.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.utClick
import com.beldalix.boost.modular.UnitView
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.ibasics.UtPageProvider
import com.beldalix.core.util.observeWithCancel
import com.beldalix.core.util.setThrottledClickListener

class ShareToPool @JvmOverloads constructor(
    override val ctx: Context,
    attrs: AttributeSet? = null,
) : UnitView<SharePoolViewModel>(ctx, attrs, 0, 0) {

    override val unitModel: SharePoolViewModel by lazy {
        ViewModelProvider(this)[SharePoolViewModel::class.java]
    }

    /**
     * Inflating with this as root attaches the layout here and returns this view, so later lookups
     * search this container.
     */
    private val view: View by lazy {
        View.inflate(ctx, R.layout.post_unit_shareto_pool, this)
    }

    private val content: TextView by lazy { view.findViewById(R.id.content) }

    private val utPageObj: UtPageProvider by lazy {
        // Resolved on first click; the non-null assertion throws if no page tracker is found.
        view.getPageTracker()!!
    }

    init {
        // Inflate the layout right away
        view
    }

    override fun prepare() {
        setThrottledClickListener {
            utPageObj.utClick(ctx, "fishpondEnter") {
                put("sessionId", unitModel.sessionId)
            }
            // A second click while loading does not start another request, since fetchJoinedPools
            // returns early on an in-progress state.
            unitModel.runInScope {
                unitModel.fetchJoinedPools(ctx)
            }
            unitModel.runInScope {
                // The cast requires the context to be an AppCompatActivity.
                EasyDialog.showBottomSheet(
                    ctx as AppCompatActivity,
                    title = ctx.getString(R.string.post_join_pool_title),
                    isCancelable = false,
                    isTouchOutsideCancelable = true,
                    heightRatio = 0.8f,
                ) { buildCtx ->
                    PoolSelectView(ctx, unitModel) {
                        (buildCtx as BottomSheetCallbacks).resultAction(it)
                    }
                }
            }
        }

        // Show the selected pool's name, or the default title when none is selected
        unitModel.loadingLiveData.observeWithCancel(this) { pool ->
            pool?.let { content.text = it.name } ?: content.setText(R.string.post_join_pool_title)
        }
    }

}
