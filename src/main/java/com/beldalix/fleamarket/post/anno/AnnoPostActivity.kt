/*
 * Hosts the posting flow as a PostBaseFragment and builds the page for each PostScene it is given:
 * media selection, editing or the transition page. AnnoPostModel serves as both its unit model and
 * its unit component.
 */
package com.beldalix.fleamarket.post.anno

import android.os.Bundle

import androidx.activity.viewModels

import com.beldalix.boost.modular.UnitFragment
import com.beldalix.boost.modular.UnitViewModel
import com.beldalix.fleamarket.post.MediaSelectFragment
import com.beldalix.fleamarket.post.MediaPickModel
import com.beldalix.fleamarket.post.PostBaseFragment
import com.beldalix.fleamarket.post.PostScene
import com.beldalix.fleamarket.post.TransitionFragment

/**
 * [AnnoPostActivity] — 发布页面
 * 按场景切换媒体选择、编辑与过渡页面。
 */
class AnnoPostActivity : PostBaseFragment() {

    override val unitModel: AnnoPostModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so that unitModel and the host state exist. It obtains a
        // MediaPickModel scoped to this component and attaches it beneath unitModel.
        viewModels<MediaPickModel>().value.attachAsSubordinate(this, this, unitModel)
    }

    override fun createUnitFragment(data: Any): UnitFragment? {
        // The unchecked cast throws ClassCastException for data that is not a PostScene. Any scene
        // not listed below yields null.
        return when (data as PostScene) {
            PostScene.MediaSelect -> MediaSelectFragment()
            PostScene.Edit -> AnnoPostEditFragment()
            PostScene.Transition -> TransitionFragment()

            else -> null
        }
    }

    override fun unitComponent(): UnitViewModel {
        return unitModel
    }
}
