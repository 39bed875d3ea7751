package com.beldalix.fleamarket.post.anno

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.modular.UnitFragment
import com.beldalix.boost.modular.UnitHostActivity
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.PostRunnable
import com.beldalix.fleamarket.post.common.PostContainer

/**
 * 发布编辑页。
 * 绑定安全区内边距、输入容器、页面埋点与返回键处理。
 */
class AnnoPostEditFragment : UnitFragment() {

    override val unitModel: EditUnitModel by viewModels()
    private val pageTrack: StatusCodes = PageSpmInfo("PageGF_Posting", "29463882", null)

    override fun getPageUTParams(): StatusCodes? = pageTrack

    override fun createView(
        activity: UnitHostActivity,
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // The attach is skipped if already present and is tied to the view lifecycle, not the
        // fragment's.
        viewModels<AIModel>().value.attachSubordinateIfAbsent(activity, viewLifecycleOwner, unitModel)

        val view = inflater.inflate(R.layout.frg_annopost_edit, container, false)
        val safeArea = view.findViewById<View>(R.id.safe_area)
        val inputContainer = view.findViewById<View>(R.id.id_container)

        // Observed with the activity as owner, so updates outlive this view; a null value keeps
        // the current padding.
        unitModel.component!!.errorData.observe(activity) {
            it ?: return@observe
            safeArea.setPadding(it.leftPadding, it.topPadding, it.rightPadding, it.bottomPadding)
        }

        val handleView = view.findViewById<IGFrameLayout>(R.id.handle_view)
        val postContainer = view.findViewById<PostContainer>(R.id.post)

        val state = unitModel.inputHandler.value
        postContainer.bindIxveNix(state, handleView, inputContainer)
        // sessionId is always tracked; itemId only once itemIdData holds a value.
        utUpdatePage {
            this["sessionId"] = unitModel.sessionId
            unitModel.itemIdData.value?.let { id -> this["itemId"] = id.toString() }
        }

        unitModel.hub!!.provide(SceneListener(this, activity))

        // Always reports the press as handled, even when no PostRunnable is provided.
        activity.addBackPressedHandler(0) {
            unitModel.hub!!.require<PostRunnable>()?.run()
            true
        }

        return view
    }

    /**
     * Finishes only when performBack returns exactly true; false or null keep the page open.
     */
    internal suspend fun processBack(activity: UnitHostActivity) {
        val performBack = unitModel.performBack
        if (performBack(activity) == true) {
            activity.finish()
        }
    }
}
