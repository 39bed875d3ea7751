/*
 * Builds a pool picker page that switches between a pool list and a status view for the error and
 * empty states. It observes the model's error and pool LiveData through observeWithCancel and
 * keeps each cancel function in resets. onDetachedFromWindow runs those functions and clears the
 * set, so both observers end with the view. Row clicks go to setResult through PoolAdapter.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.LifecycleSupportView
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.dto.Pool

/**
 * Pool selector page: a list of pools plus a status view for the error and empty states.
 */
class PoolSelectView(
    private val ctx: Context, model: SharePoolViewModel, setResult: (Pool?) -> Unit
) : LifecycleSupportView(ctx) {
    /**
     * Returns the constructor ctx, which the property initializers below read through this method.
     */
    override fun getCtx(): Context {
        return ctx
    }

    /**
     * Because this view is passed as root, the layout is attached to it and root is this view
     * itself.
     */
    val root = inflate(getCtx(), R.layout.fish_pool_selector_page, this)
    val recycler: RecyclerView = root.findViewById(R.id.recyclerView)
    val adapter = PoolAdapter(getCtx(), this, model, setResult)
    /**
     * These lookups are lazy and resolve on first use inside the observers.
     */
    val statusView by lazy { findViewById<View>(R.id.statusView) }
    val icon by lazy { findViewById<IGFImage>(R.id.icon) }
    val progress by lazy { findViewById<View>(R.id.progress) }
    val text by lazy { findViewById<IGFText>(R.id.text) }
    val subText by lazy { findViewById<IGFText>(R.id.subText) }
    val action by lazy { findViewById<View>(R.id.action) }
    val actionText by lazy { findViewById<IGFText>(R.id.actionText) }
    val resets = mutableSetOf<() -> Unit>()

    init {
        recycler.layoutManager = LinearLayoutManager(getCtx())
        recycler.adapter = adapter
        // The error observer is bound to this view's lifecycle, while the pools observer below is
        // bound to the activity.
        resets.add(model.errorLiveData.observeWithCancel(this) { ex ->
            if (ex == null) {
                statusView.visibility = View.GONE
                return@observeWithCancel
            }

            recycler.visibility = View.GONE
            statusView.visibility = View.VISIBLE
            progress.visibility = View.GONE
            action.visibility = View.VISIBLE
            // The retry listener is set again on each error. It forces a reload and keeps the
            // status view showing.
            action.setOnClickListener {
                model.getPools(force = true)
                statusView.visibility = View.VISIBLE
            }
            actionText.setText(R.string.retry)
            subText.text = ex.message
        })
        resets.add(model.poolsLiveData.observeWithCancel(getCtx() as AppCompatActivity) { pools ->
            if ((pools?.size ?: 1) <= 1) {
                recycler.visibility = View.GONE
                statusView.visibility = View.VISIBLE
                progress.visibility = View.GONE
                action.visibility = View.VISIBLE
                action.setOnClickListener {
                    model.getPools(force = true)
                }
                actionText.setText(R.string.poll_to_pool_tip)
                subText.text = getCtx().getString(R.string.poll_to_pool_desc)
                return@observeWithCancel
            }

            recycler.visibility = View.VISIBLE
            statusView.visibility = View.GONE
            // pools is never null here, because a null list returned above; let only unwraps it.
            pools?.let { adapter.submitList(it) }
        })
    }

    override fun onDetachedFromWindow() {
        // Each cancel function runs once and the set is then cleared. The observers are not
        // registered again on a later attach, because init runs only once.
        resets.forEach { it() }
        resets.clear()
        super.onDetachedFromWindow()
    }
}
