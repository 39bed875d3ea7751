/*
 * Lazily obtains one MainPostModel from this owner and hands that same instance out as both
 * unitModel and unitComponent. At creation it links a MediaPickModel to it, and it picks the page
 * for each PostScene stage.
 */
package com.beldalix.fleamarket.post.main

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.modular.UnitFragment
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.modular.UnitViewModel
import com.beldalix.fleamarket.post.PostBaseFragment
import com.beldalix.fleamarket.post.MediaSelectFragment
import com.beldalix.fleamarket.post.PostScene
import com.beldalix.fleamarket.post.MediaPickModel
import com.beldalix.fleamarket.post.TransitionFragment

/**
 * 发布入口
 *
 * 按 [PostScene] 切换发布各阶段的页面。
 */
class MainPostActivity : PostBaseFragment() {

    /**
     * Lazy, so the provider lookup waits until first use; ViewModelProvider(this) returns the same
     * MainPostModel for this owner on every call.
     */
    private val unitModelLazy = lazy {
        ViewModelProvider(this)[MainPostModel::class.java]
    }

    override val unitModel: UnitModel
        get() = unitModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same owner scope as the main model, so both survive configuration changes together.
        val unitComponent = ViewModelProvider(this)[MediaPickModel::class.java]
        unitComponent.attachAsSubordinate(
            this, this, unitModelLazy.value
        )
    }

    override fun createUnitFragment(data: Any): UnitFragment? {
        // The cast throws ClassCastException when data is not a PostScene; unmatched values return
        // null.
        return when (data as PostScene) {
            PostScene.MediaSelect -> {
                MediaSelectFragment()
            }

            PostScene.Edit -> {
                MainPostEditFragment()
            }

            PostScene.Transition -> {
                TransitionFragment()
            }
            else -> null
        }
    }

    override fun unitComponent(): UnitViewModel {
        return unitModelLazy.value
    }

}
