/*
 * Inflates a detail layout, binds its child views and connects them to a SingleDetailModel that
 * ViewModelProvider scopes to this fragment. Window insets observed from a superior UnitViewModel
 * pad the root sideways and set the heights of the top and bottom gap views. Whenever
 * lastRefreshTime changes, the refresh spinner is recomputed from the model's refresh flags.
 * Pull-to-refresh calls refreshDetail, and the scroller's height after layout goes into pageIndex.
 * The stage's scenes pause and resume with the fragment.
 */
package com.beldalix.fleamarket.main.pool.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.base.PageIndexListener
import com.beldalix.boost.modular.UnitFragment
import com.beldalix.boost.modular.UnitHostActivity
import androidx.core.graphics.Insets
import com.beldalix.boost.modular.UnitViewModel
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.FPSceneStage
import com.beldalix.fleamarket.main.pool.FakeStickBarStub
import com.beldalix.fleamarket.main.pool.JoinGuideBottomBar
import com.beldalix.fleamarket.main.pool.PostGuideBottomBar

class SingleDetailFragment : UnitFragment(), PageIndexListener {
    companion object {
        const val defaultFlags = 0
    }

    override val pageUTParams: StatusCodes by lazy {
        PageSpmInfo("PageGF_PondTab", "29718157", null)
    }

    override val fakeUtPage: Boolean = true

    override val unitModel: SingleDetailModel by lazy {
        ViewModelProvider(this)[SingleDetailModel::class.java]
    }

    lateinit var rootView: View
    lateinit var topGap: View
    var stickBar: FakeStickBarStub? = null
    lateinit var bottomGap: View
    lateinit var scroller: DetailScroller
    lateinit var stage: FPSceneStage
    lateinit var refresher: SwipeRefreshLayout
    lateinit var emptyView: View
    lateinit var joinBar: JoinGuideBottomBar
    lateinit var postBar: PostGuideBottomBar
    lateinit var footer: View

    override fun onPause() {
        // The check avoids an UninitializedPropertyAccessException when createView has not yet
        // assigned stage. Scenes are paused before super.onPause and resumed only after
        // super.onResume.
        if (::stage.isInitialized) {
            stage.pauseScenes()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (::stage.isInitialized) {
            stage.resumeScenes()
        }
    }

    override fun createView(act: UnitHostActivity, inflater: LayoutInflater, group: ViewGroup?): View {
        rootView = inflater.inflate(R.layout.fp_single_detail_main_layout, group, false)
        rootView.apply {
            topGap = findViewById(R.id.top_gap)
            bottomGap = findViewById(R.id.bottom_gap)
            footer = findViewById(R.id.detail_footer)
            refresher = findViewById(R.id.refresher)
            scroller = findViewById(R.id.scroller)
            stage = findViewById(R.id.detail_stage)
            stickBar = findViewById(R.id.anchor_stub)
            emptyView = findViewById(R.id.placeholder)
            joinBar = findViewById(R.id.join_bar)
            postBar = findViewById(R.id.post_bar)
        }

        (unitModel.hub
            ?.findSuperior(unitModel, UnitViewModel::class.java, true) as UnitViewModel?)
            ?.insetsData?.observe(viewLifecycleOwner, Observer { it ->
                val insets = it as Insets
                // Top and bottom padding stay zero because the gap views absorb those insets. For
                // example, insets (16, 48, 16, 32) give 16 px side padding, a 48 px top gap and a
                // 32 px bottom gap.
                rootView.setPadding(insets.left, 0, insets.right, 0)

                // Assigning layoutParams back, rather than only mutating them, makes the view
                // request a new layout with the new height.
                topGap.layoutParams = topGap.layoutParams.apply {
                    height = insets.top
                }

                bottomGap.layoutParams = bottomGap.layoutParams.apply {
                    height = insets.bottom
                }
            })

        // The emitted time itself is ignored. The spinner shows while any flag is true and hides
        // when none are or the map is empty.
        unitModel.lastRefreshTime.observe(viewLifecycleOwner, Observer {
            refresher.isRefreshing = unitModel.refreshFlags.values.any { isRefresh ->
                isRefresh.value == true
            }
        })
        refresher.setOnRefreshListener {
            unitModel.refreshDetail(requireContext())
        }
        // Runs after the scroller lays out and publishes its height in pixels as the page index
        // value.
        scroller.afterLayout = {
            unitModel.pageIndex.value = scroller.height
        }

        stage.prepare(unitModel, unitModel.getScopeRunner, unitModel.poolId)

        return rootView
    }

    /**
     * The index is applied directly as a color int. The tag remembers the last value; it starts
     * null, so the first call always paints.
     */
    override fun onIndexSelected(i: Int) {
        // skip when this color is already applied
        if (bottomGap.getTag(R.id.gap_color_tag) == i) {
            return
        }
        bottomGap.setBackgroundColor(i)
        bottomGap.setTag(R.id.gap_color_tag, i)
    }
}
