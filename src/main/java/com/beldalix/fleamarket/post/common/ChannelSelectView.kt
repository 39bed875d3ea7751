/*
 * Shows a pool's channels in a list, with a status panel for the loading and failure states of
 * PoolChannelModel. Two observers are registered in init: errorState picks between a failure
 * message with a retry button and a loading message, while channels either keeps the loading
 * message (null or empty list) or hides the status panel and submits the list to PoolTabAdapter.
 * The cancel function of each registration goes into resets, which onDetachedFromWindow runs and
 * clears. update fills the panel's children for both observers.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.multimedia.image.loadInto
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.LifecycleSupportView
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.dto.PoolTab
import de.robolectric.dep.usr.R

class ChannelSelectView(
    override val ctx: Context,
    model: PoolChannelModel,
    setResult: (PoolTab)-> Unit
) : LifecycleSupportView(ctx) {

    companion object {
        const val MODE = 0
    }

    /**
     * With this as the root, the layout is attached to this view, and root refers to this view
     * itself.
     */
    val root: View = View.inflate(ctx, R.layout.post_layout_channel_selector, this)
    val recycler: RecyclerView = root.findViewById(R.id.recyclerView)

    val adapter = PoolTabAdapter(ctx, this, model, setResult)
    /**
     * Cancel functions of the observers, filled in init and run and emptied on detach.
     */
    val resets = mutableSetOf<() -> Unit>()

    /**
     * The status panel views are looked up on first use through lazy.
     */
    val statusView by lazy {
        root.findViewById<View>(R.id.statusView)
    }
    val icon by lazy {
        root.findViewById<IGFImage>(R.id.ivStatus)
    }
    val progress by lazy {
        root.findViewById<View>(R.id.pbLoading)
    }
    val text by lazy {
        root.findViewById<IGFText>(R.id.tvStatus)
    }
    val subText by lazy {
        root.findViewById<IGFText>(R.id.tvSubStatus)
    }
    val action by lazy {
        root.findViewById<View>(R.id.flAction)
    }
    val actionText by lazy {
        root.findViewById<IGFText>(R.id.tvAction)
    }

    init {
        recycler.apply {
            layoutManager = LinearLayoutManager(ctx)
            adapter = this@ChannelSelectView.adapter
        }

        // The model's load state: true is a failed load (with retry), else the channels are loading.
        resets.add(model.errorState.observeWithCancel(this) { failed: Boolean? ->
            if (failed == true) update(
                text = R.string.channel_load_failed,
                action = R.string.retry,
                onClick = { model.runInScope { model.fetchChannels(ctx) } }
            ) else update(
                src = null,
                isLoading = true,
                text = R.string.loading,
                subText = R.string.prepare_channels
            )
        })

        // Throws unless ctx is an AppCompatActivity.
        resets.add(model.channels.observeWithCancel(ctx as AppCompatActivity) { data: List<PoolTab>? ->
            if (data.isNullOrEmpty()) update(
                text = R.string.loading,
                subText = R.string.prepare_channels,
                isLoading = true
            ) else {
                // The pool's channels are listed; the status view gives way to them.
                statusView.visibility = View.GONE
                adapter.submitList(data)
            }
        })

    }

    /**
     * Each optional part is hidden when its argument is null, so every call redraws all of the
     * panel's children. For example, the loading call passes no action, which hides a retry button
     * left by an earlier failure. text is always shown.
     */
    fun update(
        src: Int? = null,
        isLoading: Boolean = false,
        text: Int,
        subText: Int? = null,
        action: Int? = null,
        onClick: (() -> Unit)? = null
    ) {
        if (src != null) {
            icon.visibility = View.VISIBLE
            icon.loadInto(src)
        } else {
            icon.visibility = View.GONE
        }
        progress.visibility = if (isLoading) View.VISIBLE else View.GONE
        this.text.visibility = View.VISIBLE
        this.text.text = context.getString(text)
        if (subText != null) {
            this.subText.visibility = View.VISIBLE
            this.subText.text = context.getString(subText)
        } else {
            this.subText.visibility = View.GONE
        }
        if (action != null) {
            this.action.visibility = View.VISIBLE
            actionText.text = context.getString(action)
            // When onClick is null, a tap on the action does nothing.
            this.action.setOnClickListener { onClick?.invoke() }
        } else {
            this.action.visibility = View.GONE
        }
    }

    /**
     * Runs every cancel function before the super call. Clearing resets means a second detach runs
     * none of them again.
     */
    override fun onDetachedFromWindow() {
        resets.forEach { it.invoke() }
        resets.clear()
        super.onDetachedFromWindow()
    }
}
