// Stand-in for the gateway SDK's state holder (mtopsdk.xstate): keeps the application context.
package mtopsdk.xstate

import android.content.Context

object XState {
    @Volatile var context: Context? = null
        private set

    @JvmStatic fun init(ctx: Context) { context = ctx.applicationContext }
}
