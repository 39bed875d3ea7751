/*
 * Hosts an IGFWebView that loads a URL taken from the router's parsed intent query, and shows a
 * toast and closes when that URL is missing or empty. onCreate fills targetUrl and queryParams
 * before initView runs, and initView plus the lazily computed pageUTParams depend on that order.
 * initView sets up the status bar inset, background transparency, a native progress overlay, an
 * error panel with retry, DOM caching and optional keyboard resizing, each driven by entries in
 * queryParams. finish and onBackPressed drop the transition animation when the "animate" option is
 * Boolean false.
 */
package com.beldalix.boost.web

import android.graphics.Color.BLUE
import android.graphics.Color.TRANSPARENT
import android.graphics.Color.WHITE
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.R
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyLayout

open class IGFWebActivity : BaseActivity() {
    lateinit var webView: IGFWebView
    /**
     * Router option map, left null when no route URL is found; most flags are matched against
     * Boolean true or false, so the string "true" does not enable them.
     */
    var queryParams: Map<*, *>? = null
    /**
     * Set only when enableNativeProgress is exactly Boolean true; gates showProgress and
     * updateProgress.
     */
    var nativeProgress: Boolean = false
    lateinit var targetUrl: String

    override val pageUTParams: StatusCodes? by lazy {
        var spmInfo: PageSpmInfo? = null

        // Any failure, including reading targetUrl before onCreate assigned it, is swallowed and
        // yields null.
        try {
            // Tracking is skipped when the URL carries the _utPageId_ marker or when noPageUt is
            // the string "true".
            if (!targetUrl.contains("_utPageId_")
                && queryParams?.get("noPageUt") != "true"
            ) {
                spmInfo = PageSpmInfo(
                    targetUrl.split("?").let {
                        it[0].trim("/"[0])
                    },
                    "unspecified",
                    null
                )
            }
        } catch (_: Throwable) {
        }

        spmInfo
    }

    override fun finish() {
        super.finish()

        // Only an explicit false disables the animation; a missing option keeps the default
        // transition.
        if (queryParams?.get("animate") == false)
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        if (queryParams?.get("animate") == false)
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // targetUrl and queryParams are assigned only inside this chain, so they stay unset
        // whenever _igfRouteUrl_ is absent.
        val routeUrl = moduleCenter(this@IGFWebActivity).router().parseQuery(intent, Map::class)
            ?.let { query ->
                query["_igfRouteUrl_"]?.toString()
            }
            ?.let { url ->
                targetUrl = url

                queryParams = moduleCenter(this@IGFWebActivity).router().parseOpt(intent, Map::class)

                if (queryParams?.let { params ->
                        params["enableNativeProgress"]?.let { it == true } ?: false
                    } == true
                ) {
                    nativeProgress = true
                }

                targetUrl
            }

        // An empty URL is rejected too, even though targetUrl was already set to "" in that case.
        if (routeUrl.isNullOrEmpty()) {
            Toast.makeText(this@IGFWebActivity, R.string.router_error, LENGTH_SHORT).show()
            finish()
            return
        }

        // Content now draws under the system bars, which is why initView sizes a status bar
        // placeholder.
        enableEdgeToEdge(navigationBarStyle = SystemBarStyle.auto(TRANSPARENT, TRANSPARENT))

        supportActionBar?.hide()
        setContentView(R.layout.activity_igfweb)
        // Must follow setContentView, because initView looks up views with requireViewById, which
        // throws when an id is missing.
        initView()
    }

    @Suppress("DEPRECATION")
    private fun View.resetRootElementsBackgroundIfNotTransparent(transparent: Boolean) {
        val rootView = this@IGFWebActivity.window.decorView

        var view: View? = this

        while (view != null && view != rootView) {
            view.setBackgroundColor(if (transparent) TRANSPARENT else WHITE)

            view = view.parent as? View
        }
    }

    open fun initView() {
        // Keeps the placeholder as tall as the status bar
        ViewCompat.setOnApplyWindowInsetsListener(
            ActivityCompat.requireViewById<View>(this, R.id.statusBarPlaceholder)
        ) { placeholder, insets ->
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // The placeholder's height follows the current status bar top inset.
            placeholder.layoutParams = placeholder.layoutParams.apply { height = statusBars.top }
            insets
        }

        webView = ActivityCompat.requireViewById<IGFWebView>(this, R.id.webView).apply {
            resetRootElementsBackgroundIfNotTransparent(transparent = queryParams?.get("transparent") == true)
        }

        webView.configure {
            overrideWebViewClient {
                LoggingWebViewClient(this)
            }
        }

        val progress: View = ActivityCompat.requireViewById(this, R.id.progress)
        val indicator: CircularProgressIndicator = ActivityCompat.requireViewById(this, R.id.progressIndicator)
        indicator.setIndicatorColor(BLUE)
        val progressMsg: TextView = ActivityCompat.requireViewById(this, R.id.progressMsg)
        progressMsg.text = getString(R.string.igf_loading)

        webView.configure {
            setBackgroundColor(if (queryParams?.get("transparent") == true) TRANSPARENT else WHITE)
            // Does nothing unless nativeProgress is set; updateProgress also ignores values while
            // the overlay is hidden, and hideProgress always hides it.
            showProgress = showProgress@{
                if (!nativeProgress) return@showProgress
                progress.visibility = View.VISIBLE
                progressMsg.text = ctx.getString(R.string.igf_loading_tips)
                progressMsg.visibility = View.VISIBLE
            }
            updateProgress = updateProgress@{ _, value ->
                if (!nativeProgress || progress.visibility != View.VISIBLE) return@updateProgress
                indicator.progress = value
            }
            hideProgress = {
                progress.visibility = View.GONE
            }
        }

        val errorView: View = ActivityCompat.requireViewById(this, R.id.igf_error)
        val errorMsg: TextView = ActivityCompat.requireViewById(this, R.id.igf_error_tips)
        val errorRetry: Button = ActivityCompat.requireViewById(this, R.id.refreshBtn)

        webView.configure {
            // Shows the error text, and the retry button calls reload().
            showError = { _, error ->
                errorView.visibility = View.VISIBLE

                errorMsg.text = error

                errorRetry.text = ctx.getString(R.string.igf_retry)
                errorRetry.setOnClickListener {
                    reload()
                }
            }
            hideError = {
                errorView.visibility = View.GONE
            }
        }

        webView.configure {
            // Caching stays on unless disableCache is Boolean true.
            enableDOMResourcesCache = !(queryParams?.get("disableCache") == true)
            // Loading starts only after the progress and error callbacks above are installed.
            igfLoad(targetUrl)
            DebugLogger.log("IGFWebView", false) {
                "load url:${targetUrl}"
            }
        }

        if (queryParams?.get("resizeOnKeyboardShown") == true) {
            val watcher = EasyLayout.getSoftKeyboardWatcher(this)
            watcher.first.observe(this) { shown ->
                if (shown == true) {
                    // The bottom margin is the keyboard height from the watcher's third value, or
                    // 0 when it is null.
                    EasyLayout.setLeftAndBottomMargins(webView, 0, watcher.third.value as Int? ?: 0)
                } else {
                    EasyLayout.setLeftAndBottomMargins(webView, 0, 0)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
