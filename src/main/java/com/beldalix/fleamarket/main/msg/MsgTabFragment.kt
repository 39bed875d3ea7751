package com.beldalix.fleamarket.main.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.modular.UnitHostActivity
import com.beldalix.boost.modular.UnitModel
import com.beldalix.fleamarket.main.MainTabBaseFragment

/**
 * The Message tab: its model prepares the messages; the pages (conversations, notifications)
 * go into its frame.
 */
class MsgTabFragment : MainTabBaseFragment() {
    override val unitModel: UnitModel by lazy { ViewModelProvider(this)[MsgModel::class.java] }

    override fun createView(act: UnitHostActivity, inflater: LayoutInflater, container: ViewGroup?): View =
        MsgFrameContainer(act).also { afterViewReady() }
}
