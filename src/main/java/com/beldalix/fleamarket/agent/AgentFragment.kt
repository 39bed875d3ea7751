/*
 * Fragment base that keeps the activity and AgentViewModel passed to prepare and reports that
 * activity as its host; both stay null until prepare runs.
 */
package com.beldalix.fleamarket.agent

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.base.BaseFragment

/** 提供AgentViewModel的Fragment基类。 */
open class AgentFragment : BaseFragment() {
    var model: AgentViewModel? = null
    var ownerActivity: AppCompatActivity? = null

    override val hostActivity: Activity?
        get() = ownerActivity

    fun prepare(act: AppCompatActivity, model: AgentViewModel) {
        ownerActivity = act
        this.model = model
    }
}
