/*
 * Click listener for a user block's two buttons: index 0 opens the left URL and any other index
 * opens the right one, each through globalRun.
 */
package com.beldalix.fleamarket.chat.cell

import android.content.Context
import android.view.View
import com.beldalix.boost.globalRun
import com.beldalix.boost.msg.MessageContentDoubleButtonCard

class UserBlockClickListener(
    private val userBlock : MessageContentDoubleButtonCard.UserPrivateBlock,
    private val context : Context?,
    private val userId : Long,
    private val buttonIndex: Int,
) : View.OnClickListener{
    override fun onClick(v: View?) {
        // Nothing happens when the chosen URL is null, and otherwise context must be non-null or
        // the !! throws.
        when(buttonIndex){
            0 -> {
                userBlock.leftButtonUrl?.let {
                    context!!.globalRun { openSignUrlForBlock(context, it, userId) }
                }
            }
            else -> {
                userBlock.rightButtonUrl?.let {
                    context!!.globalRun { openSignUrlForBlockAlt(context, it, userId) }
                }
            }
        }

    }
}
