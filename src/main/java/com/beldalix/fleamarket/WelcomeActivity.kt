/*
 * Entry screen for incoming links. It lays content out edge to edge and registers with Forerunner.
 * Once the main activity exists, it forwards the launch link to it through openLink. It also
 * supplies a page id for tracking and leaves the tracked page on pause. It finishes itself as soon
 * as it stops, so it does not stay behind once hidden.
 */
package com.beldalix.fleamarket

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.globalRun
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.openLink
import com.beldalix.boost.visit.VisitReporter2
import com.beldalix.core.ibasics.UtPageProvider
import com.beldalix.core.util.DebugLogger

class WelcomeActivity : AppCompatActivity(), UtPageProvider {
    lateinit var model: WelcomeModel
    val pvId = lazy { VisitReporter2.createVisitId(this) }
    /**
     * This is fixed at construction. It combines the class name, hashCode and creation time, so
     * each instance gets a distinct id.
     */
    private val pageId: String = WelcomeActivity::class.qualifiedName + "_" + hashCode() + "_" + System.currentTimeMillis()
    override val utPageId: String get() = pageId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLogger.logStep(tag = "HomeRender", "welcomeInit") { "[${hashCode()}] >> handle link:${intent.data?.toString()}" }
        model = ViewModelProvider(this)[WelcomeModel::class]
        enableEdgeToEdge()
        setContentView(R.layout.activity_welcome)
        // Pads the root by the system bar insets so content is not drawn under the bars after
        // enableEdgeToEdge. Returning the insets unconsumed lets child views see them too.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.rootView)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // This activity is not a MainActivity, so it takes the else branch and only registers the
        // Application callbacks if none have been registered yet.
        Forerunner.attachToContext(this)
        // Captured now, so the delayed block routes the link that launched this instance.
        val targetPage = intent.data
        // Route the incoming link once the main activity exists, unless it only points at the welcome page
        Forerunner.whenMainActivityCreated(this@WelcomeActivity) {
            if (targetPage == null) return@whenMainActivityCreated
            // Matching is by substring, so any link that contains this text anywhere is skipped.
            if (targetPage.toString().contains("beldalix://welcome")) return@whenMainActivityCreated
            it.globalRun {
                DebugLogger.log("AppLink", false) { "route link:${intent.data?.toString()}" }
                openLink(it, targetPage.toString())
            }
        }
        model.prepare(this)
    }

    override fun onPause() {
        // The tracked page is left before super.onPause runs.
        moduleCenter(this).pageTracker().leavePage(this, null)
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        finish()
    }

    companion object {
        const val defaultFlag = 0
    }
}
