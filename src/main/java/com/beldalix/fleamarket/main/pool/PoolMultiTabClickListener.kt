package com.beldalix.fleamarket.main.pool

import android.view.View

/**
 * A content tab of the pool scene's tab strip, clicked: it becomes the selected tab (the kind of
 * boost/msg's merged ViewClickListener that PoolMultiTabAdapter creates).
 */
class PoolMultiTabClickListener(val target: PoolMultiTabAdapter, val argument: PoolTab2) : View.OnClickListener {

    override fun onClick(v: View?) {
        target.run {
            val tab = argument
            model.joinData.value = tab
        }
    }
}
