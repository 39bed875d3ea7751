/*
 * Runs compatibility cases and remembers their outcome for each app version. recordFor keeps one
 * CaseRecord per case class. ensureCase either restores a state from the "IGFCompat" preferences
 * or runs the case through execTest, then settle puts the state into the record and completes its
 * result. execTest hands the run to IGFCompat and caches every state except Unknown, so later
 * calls under the same version skip the run unless a retest is forced.
 */
package com.beldalix.boost.compatibility

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.beldalix.boost.appEnv
import com.beldalix.boost.compatibility.cases.AMSPayment
import com.beldalix.boost.compatibility.cases.QuickJS
import com.beldalix.core.util.AppLogger
import com.beldalix.core.util.ContextScope
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KClass

object CompatManager {

    private val scope = ContextScope(Dispatchers.IO)
    private val cases = listOf(QuickJS::class, AMSPayment::class)
    private val records = ConcurrentHashMap<KClass<*>, CaseRecord>()
    private val prefs = AtomicReference<SharedPreferences>()

    /**
     * Returns the single record for clz: putIfAbsent hands back any record already stored, so all
     * callers share one record and its result.
     */
    fun recordFor(ctx: Context, clz: KClass<*>): CaseRecord {
        synchronized(records) {
            return (records[clz] ?: CaseRecord(clz).let {
                records.putIfAbsent(clz, it) ?: it
            })
        }
    }

    private fun getPrefs(ctx: Context): SharedPreferences {
        val p = ctx.getSharedPreferences("IGFCompat", Context.MODE_PRIVATE)
        // keeps whichever instance was stored first
        while (!prefs.compareAndSet(null, p) && prefs.get() == null) { }
        // Not null here, because the compare-and-set either stored p or failed since a value was
        // already present.
        return prefs.get()!!
    }

    suspend fun <T : Any> ensureCase(ctx: Context, kc: KClass<T>, forceRetest: Boolean): CaseRecord {
        val r = recordFor(ctx, kc)
        if (forceRetest) {
            // A forced retest ignores the cache and runs the case with a 10000 ms timeout.
            val t = execTest(ctx, r, 10000)
            settle(r, t)
            return r
        }

        // cached result is stored as "<appVersion>@<state>"
        val cached = getPrefs(ctx).getString(r.caseName, null)?.split("@")
        // Example: "1.2.0@good" under version 1.2.0 settles Good without running the case; under
        // 1.3.0, or when there is no entry, the case runs again.
        if (cached?.size == 2 && cached[0] == ctx.appEnv.appVersionName.toString()) {
            settle(r, when (cached[1]) {
                "good" -> CompatState.Good
                "bad" -> CompatState.Bad
                "fuzz" -> CompatState.Fuzz
                else -> CompatState.Unknown
            })
        } else {
            settle(r, execTest(ctx, r, 10000))
        }
        return r
    }

    suspend fun execTest(ctx: Context, r: CaseRecord, timeout: Long): CompatState {
        AppLogger.logStep("CompatTest.execTest.${r.caseClass.qualifiedName}", "start", true)
        AppLogger.assertTrue(r.caseName.isNotEmpty()) { "caseName is empty" }
        // An empty name returns Unknown without running the case or writing a cache entry.
        if (r.caseName.isEmpty())
            return CompatState.Unknown
        // timeout is in milliseconds. The case runs in CompatTestService; running past the timeout,
        // or a failed bind or call, yields Fuzz.
        val t = IGFCompat.execTest(ctx, r, timeout)
        // Unknown is neither assigned to the record nor cached, so an earlier entry stays as it
        // was.
        if (CompatState.Unknown != t) {
            val stateName = if(CompatState.Good === t) "good" else if(CompatState.Bad === t) "bad" else if(CompatState.Fuzz === t) "fuzz" else "unknown"
            r.state = t
            getPrefs(ctx).edit {
                putString(r.caseName, "${ctx.appEnv.appVersionName}@$stateName")
            }
        }
        AppLogger.logStep("CompatTest.execTest.${r.caseName}", "finished", false) { "state: $t" }
        AppLogger.logDebug("CompatTest.execTest") { "execTest end $r return $t" }
        return t
    }

    /**
     * Sets the state and completes the record's result with that same state.
     */
    private fun settle(r: CaseRecord, state: CompatState) {
        r.state = state
        r.result.complete(state)
    }
}
