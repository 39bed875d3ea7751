/*
 * Inflates layout_identifying and returns it at once. Through the PostModule view model, scoped to
 * this fragment, it passes runOnUI a suspending block that waits 600 ms before making progressBar1
 * visible. The bar therefore keeps its layout visibility until then.
 */
package com.beldalix.fleamarket.post

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.modular.UnitFragment
import com.beldalix.boost.modular.UnitHostActivity
import kotlinx.coroutines.delay

class TransitionFragment : UnitFragment() {
    override val unitModel by lazy { ViewModelProvider(this)[PostModule::class.java] }

    override fun createView(
        act: UnitHostActivity,
        inflater: LayoutInflater,
        group: ViewGroup?
    ): View {
        val rootView = inflater.inflate(R.layout.layout_identifying, group, false)
        val progressBar = rootView.findViewById<ProgressBar>(R.id.progressBar1)


        unitModel.runOnUI {
            delay(600)
            progressBar.visibility = View.VISIBLE
        }

        return rootView
    }
}
