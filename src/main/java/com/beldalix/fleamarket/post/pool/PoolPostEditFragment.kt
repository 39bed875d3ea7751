/*
 * Sets up the pool post editing screen, re-attaching the AI model on every view creation after
 * disposing any earlier attachment. It inflates the layout, pads safeZone with the latest insets,
 * connects the post container to the input pane and error view, and shows the generating animation
 * only while it runs. Back presses go to a PostRunnable registered on the unit model's hub, which
 * calls performBack and finishes the activity. safeZone is set in createView and recolored by
 * onResult, so onResult must not run before createView.
 */
package com.beldalix.fleamarket.post.pool

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.modular.UnitFragment
import com.beldalix.boost.modular.UnitHostActivity
import com.beldalix.boost.ui.DialogItemConfig
import com.beldalix.boost.widget.IGFPagView
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.util.IntListener
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.EditUnitModel
import com.beldalix.fleamarket.post.common.CallbackAdapter
import androidx.core.graphics.Insets
import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.modular.UnitViewModel
import kotlinx.coroutines.launch
import com.beldalix.fleamarket.post.PostRunnable
import com.beldalix.fleamarket.post.common.PostContainer
import com.beldalix.boost.ui.setSpans

class PoolPostEditFragment : UnitFragment(), IntListener {

    private val pageParams = PageSpmInfo("PageGF_PondPosting", "29718698", null)

    /**
     * Scoped to the fragment rather than its view, so the same model outlives view recreation.
     */
    override val unitModel: EditUnitModel by lazy { ViewModelProvider(this)[EditUnitModel::class.java] }

    /**
     * Reading this before createView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var safeZone: View

    private var disposeCallback: (() -> Unit)? = null

    override fun onDestroy() {
        // Releases the AI model attachment (UnitFragment.onDestroyView is final); the callback
        // stays set, and createView disposes it again before re-attaching.
        disposeCallback?.invoke()
        super.onDestroy()
    }

    /**
     * The received int is used directly as the background color.
     */
    override fun onResult(i: Int) {
        safeZone.setBackgroundColor(i)
    }

    override fun createView(
        act: UnitHostActivity,
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): View {
        // Disposing before re-attaching keeps a recreated view from holding two AI model
        // attachments.
        disposeCallback?.invoke()

        val aiModel = ViewModelProvider(this)[AIModel::class.java]
        // The attachment is bound to the view lifecycle, and the returned lambda is kept so it can
        // be released later.
        disposeCallback = aiModel.attachAsSubordinateIfAbsent(act, viewLifecycleOwner, unitModel)

        val root = inflater.inflate(R.layout.fragment_pool_post_edit, parent, false)
        safeZone = root.findViewById(R.id.safeZone)

        val generatingAnim: IGFPagView = root.findViewById(R.id.progress_bar)
        val errorView: View = root.findViewById(R.id.error_view)
        (unitModel.component as UnitViewModel).insetsData.observe(viewLifecycleOwner, CallbackAdapter(9) {
            (it as Insets?)?.let { cfg -> safeZone.setPadding(cfg.left, cfg.top, cfg.right, cfg.bottom) }
        })

        val inputPane = root.findViewById<IGFrameLayout>(R.id.inputPane)
        val postContainer: PostContainer = root.findViewById(R.id.postContainer)
        // The !! throws if inputHandler has no value yet, so it must be set before the view is
        // created.
        postContainer.ixveNix(unitModel.inputHandler.value!!, inputPane, errorView)

        // Visibility follows the animation: it becomes VISIBLE on start and GONE on either end or
        // cancel.
        generatingAnim.setSync(true)
        generatingAnim.onAnimationStart = { generatingAnim.visibility = View.VISIBLE }
        generatingAnim.onAnimationEnd = { generatingAnim.visibility = View.GONE }
        generatingAnim.onAnimationCancel = { generatingAnim.visibility = View.GONE }

        // itemId is added only when eventLiveData holds a value, so sessionId alone is tracked
        // otherwise.
        trackPage {
            put("sessionId", unitModel.sessionId)
            unitModel.eventLiveData.value?.let { put("itemId", it.toString()) }
        }

        // The hub must be non-null here and in the back handler.
        unitModel.hub!!.provide(object : PostRunnable {
            override fun run() {
                lifecycleScope.launch {
                    // A null result keeps the page open.
                    unitModel.performBack(act) ?: return@launch
                    act.finish()
                }
            }
        })

        // Returning true consumes every back press, even when find returns null and nothing runs.
        act.addBackPressedHandler(0) {
            unitModel.hub!!.find(PostRunnable::class.java) { true }?.run()
            true
        }

        val remind = root.findViewById<IGFText>(R.id.tv_tip)
        unitModel.runOnUI {
            // The remind state is fixed to false, which keeps the tip hidden.
            val showRemind = false
            if (showRemind) {
                remind.visibility = View.VISIBLE
                val dialogConfigs = arrayOf(
                    DialogItemConfig(getString(R.string.pool_post_remind_text), act.getColor(R.color.i3_base_primary_color)),
                    DialogItemConfig("\n", 0),
                    DialogItemConfig(
                        getString(R.string.pool_post_no_remind),
                        Color.parseColor("#63739b"),
                        underLine = true
                    ) {
                        remind.visibility = View.GONE
                        unitModel.runOnUI { unitModel.noRemindAnyMore() }
                    }
                )
                @Suppress("SpreadOperator")
                remind.setSpans(*dialogConfigs)
                remind.highlightColor = Color.TRANSPARENT
            } else {
                remind.visibility = View.GONE
            }
        }

        return root
    }

    /**
     * Page tracking reuses the same PageSpmInfo held in pageParams.
     */
    override val pageUTParams: StatusCodes = pageParams
}
