/*
 * Hosts the pool posting flow: one lazily created PoolPostModel backs both unitModel and
 * unitComponent, a MediaPickModel attaches under it in onCreate, and createUnitFragment maps each
 * PostScene to a fragment.
 */
package com.beldalix.fleamarket.post.pool

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.modular.UnitFragment
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.modular.UnitViewModel
import com.beldalix.fleamarket.post.MediaPickModel
import com.beldalix.fleamarket.post.MediaSelectFragment
import com.beldalix.fleamarket.post.PostBaseFragment
import com.beldalix.fleamarket.post.PostScene
import com.beldalix.fleamarket.post.TransitionFragment

/**
 * 带分区的发布流程宿主。
 */
class PoolPostActivity : PostBaseFragment() {

    private val _unitModel: PoolPostModel by lazy { ViewModelProvider(this).get(PoolPostModel::class.java) }

    override val unitModel: UnitModel get() = _unitModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mediaPickModel = ViewModelProvider(this).get(MediaPickModel::class.java)
        // Attaches the media picker beneath the same PoolPostModel that unitModel exposes.
        mediaPickModel.attachAsSubordinate(this, this@PoolPostActivity, _unitModel)
    }

    override fun createUnitFragment(data: Any): UnitFragment? {
        // The cast throws ClassCastException for non-PostScene data; scenes outside the three
        // listed yield null.
        return when (data as PostScene) {
            PostScene.MediaSelect -> MediaSelectFragment()
            PostScene.Edit -> PoolPostEditFragment()
            PostScene.Transition -> TransitionFragment()
            else -> null
        }

    }

    override fun unitComponent(): UnitViewModel {
        return _unitModel
    }
}
