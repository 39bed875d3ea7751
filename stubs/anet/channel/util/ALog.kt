// Stand-in for the network SDK's log (anet.channel.util): to android.util.Log.
package anet.channel.util

import android.util.Log

object ALog {
    @JvmStatic fun e(tag: String, msg: String?, seq: String?) { Log.e(tag, "[$seq] $msg") }
}
