/*
 * Keeps one process-wide application Context and wraps Android lifecycle registration in static
 * helpers. A caller fills the context through setAppContext, or initAppContext looks up the
 * running Application through reflection; startNetworkDiagnosis may also start that lookup. The
 * register and unregister helpers hand callbacks straight to the Application, so the same callback
 * object has to be passed to both.
 */
package app.context

import android.app.Application
import android.content.Context
import com.beldalix.core.base.ActivityHookAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.beldalix.core.util.Base62

abstract class AppHelper {
    
    abstract fun onRelease()
    
    companion object {
        // This field is written under the class lock but read without it; volatile makes a value
        // set by one thread visible to the unlocked check in initAppContext.
        @JvmField
        @Volatile
        var appContext: Context? = null

        @JvmStatic
        fun initAppContext() {
            // This check returns early without locking; the second null check inside the lock
            // stops two racing threads from both running the reflective lookup.
            if (appContext != null) return
            synchronized(AppHelper::class.java) {
                if (appContext == null) {
                    try {
                        val activityThreadClass = Class.forName("android.app.ActivityThread")
                        val activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(activityThreadClass)
                        val application = activityThread.javaClass.getMethod("getApplication").invoke(activityThread) as Context?
                        setAppContext(application)
                    } catch (e: Exception) {
                        // When the lookup fails, appContext stays null, so a later call tries
                        // again.
                        e.printStackTrace()
                    }
                }
            }
        }
        
        @JvmField
        var diagnosisEnabled = true
        
        @JvmStatic
        fun setAppContext(ctx: Context?) {
            // A null argument never clears a context that is already set.
            if (ctx == null) return
            appContext = ctx
        }

        @JvmStatic
        fun startNetworkDiagnosis() {
            if (!diagnosisEnabled) return
            synchronized(AppHelper::class.java) {
                try {
                    val role = Class.forName("com.network.diagnosis.NetworkDiagnosisCenter")
                    val co = role.getDeclaredConstructor()
                    co.isAccessible = true
                    val instance = co.newInstance()
                    // The diagnosis type is not part of this build, so a created instance cannot be used
                    if (instance != null) throw ClassCastException()
                    initAppContext()
                    throw NullPointerException()
                } catch (ignore: Throwable) {
                    // Once any throwable is caught, this flag stays false and later calls return
                    // at the first check.
                    diagnosisEnabled = false
                }
            }
        }

        // Decodes a base-62 string into its numeric value
        @JvmStatic
        fun parseBase62(value: String): Long {
            var result = 0L
            for (i in 0 until value.length) {
                val c = value[i]
                // Each character multiplies the running value by 62 and adds its index, so
                // characters with indexes 1 and 2 give 1*62+2 = 64. An empty string returns 0.
                // Strings longer than ten characters can go past the Long range and wrap without
                // error. A character code outside INDEXES throws.
                result = result * 62 + Base62.INDEXES[c.code]
            }
            return result
        }


        @JvmStatic
        fun Context.registerActivityHook(cb: ActivityHookAdapter) {
            (applicationContext as Application).registerActivityLifecycleCallbacks(cb)
        }

        @JvmStatic
        fun registerLifecycleCallbacks(app: Application, cb: Application.ActivityLifecycleCallbacks) =
            app.registerActivityLifecycleCallbacks(cb)

        @JvmStatic
        fun registerActivityCallbacks(app: Application, cb: Application.ActivityLifecycleCallbacks) =
            app.registerActivityLifecycleCallbacks(cb)

        @JvmStatic
        fun unregisterLifecycleCallbacks(app: Application, cb: Application.ActivityLifecycleCallbacks) =
            app.unregisterActivityLifecycleCallbacks(cb)

        /** Tells onChange true when the app comes to the foreground and false when it leaves it. */
        @JvmStatic
        fun observe(app: Application, onChange: (Boolean) -> Unit) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) onChange(true)
                if (event == Lifecycle.Event.ON_STOP) onChange(false)
            })
        }

        @JvmStatic
        fun Application.unregisterActivityHook(cb: ActivityHookAdapter) {
            (applicationContext as Application).unregisterActivityLifecycleCallbacks(cb)
        }
    }
}
