/*
 * Runs a login flow whose steps are fragments picked by the LoginPhase value that the shared
 * LoginModel publishes. Watching that value builds each phase's fragment once, caches it, adds it
 * if needed, then hides whatever is visible and shows it. onCreate reads the auth key from the
 * router query, starts the flow at Poster (or at Profile for a loginProfile link) and wires the
 * media scaffold into the model. Each instance joins ActivityLiveness on create and leaves it on
 * destroy. On resume it arranges to finish once the main activity appears.
 */
package com.beldalix.fleamarket.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.multimedia.component.MediaSelectorCmp
import com.beldalix.boost.multimedia.scaffold.Scaffold
import com.beldalix.boost.setAppBootCompleted2
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.I18nUtil
import com.beldalix.fleamarket.Forerunner
import com.beldalix.fleamarket.R

class LoginActivity() : BaseActivity() {

    /**
     * The phase last handled by the observer, compared against each new phase so that a repeated
     * value causes no fragment transaction.
     */
    internal var currentPhase: LoginPhase?=null

    /**
     * Holds one fragment per phase for this instance's lifetime; getOrPut stores the lambda's
     * result, so the put inside each branch writes the same entry that getOrPut then stores.
     */
    private val fragmentCache: MutableMap<LoginPhase, LoginBaseFragment> = mutableMapOf()

    /**
     * Resolves on first use to the same LoginModel instance that loginModel returns.
     */
    override val availability by lazy {
        loginModel
    }

    internal val loginModel:LoginModel
        get() = loginModelLazy.value
    /**
     * The model is obtained through ViewModelProvider for this activity, so every fragment bound
     * below shares one instance.
     */
    private val loginModelLazy = lazy { ViewModelProvider(this).get(LoginModel::class.java) }

    override fun finish() {
        // The stack trace is logged so that the caller that ended the login can be seen.
        DebugLogger.logi("UserLogin", false) { "finish login activity by:${Throwable().stackTraceToString()}" }
        // When Forerunner reports no current activity, the home route is opened first, so
        // finishing the login does not leave the user without a screen.
        if (Forerunner.getCurrentActivity() == null) {
            loginModel.runInScope {
                moduleCenter().router().open(this@LoginActivity, "beldalix://home", null, null)
            }
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLogger.logi("UserLogin", false) { "create activity:${hashCode()} query keys:${moduleCenter().router().queryOf(intent)?.keys}" }
        enableEdgeToEdge()
        setContentView(R.layout.activity_login_by_google)
        findViewById<View>(R.id.container).apply {
            ViewCompat.setOnApplyWindowInsetsListener(this, LoginInsetsListener(this@LoginActivity))
        }
        loginModel.run {
            phoneAuthState.observe(this@LoginActivity) { phase ->
                if (phase != null) {
                    // A phase equal to currentPhase skips all fragment work, though currentPhase
                    // is still reassigned below.
                    if (phase != currentPhase) {
                        val currentFragment =
                            fragmentCache.getOrPut(phase) {
                                when (phase) {
                                    LoginPhase.Poster -> PosterFragment().also { Poster ->
                                        fragmentCache.put(LoginPhase.Poster, Poster)
                                        Poster.bindActivityAndModel(this@LoginActivity, loginModel)
                                    }
                                    LoginPhase.GoogleWebAuth -> LoginOptionsFragment().also { LoginOptionsFragment ->
                                        fragmentCache.put(LoginPhase.GoogleWebAuth, LoginOptionsFragment)
                                        LoginOptionsFragment.bindActivityAndModel(this@LoginActivity, loginModel)
                                    }
                                    LoginPhase.PhoneInput -> PhoneInputFragment().also { PhoneInputFragment ->
                                        fragmentCache.put(LoginPhase.PhoneInput, PhoneInputFragment)
                                        PhoneInputFragment.bindActivityAndModel(this@LoginActivity, loginModel)
                                    }
                                    LoginPhase.PhoneCodeAuth -> PhoneCodeAuthFragment().also { PhoneCodeAuthFragment ->
                                        fragmentCache.put(LoginPhase.PhoneCodeAuth, PhoneCodeAuthFragment)
                                        PhoneCodeAuthFragment.bindActivityAndModel(this@LoginActivity, loginModel)
                                    }
                                    LoginPhase.Profile -> ProfileFragment().also { ProfileFragment ->
                                        fragmentCache.put(LoginPhase.Profile, ProfileFragment)
                                        ProfileFragment.bindActivityAndModel(this@LoginActivity, loginModel)
                                    }
                                }
                            }
                        // The fragment is added in its own transaction before the visible ones are swapped
                        if (!currentFragment.isAdded){
                            supportFragmentManager.commit {
                                add(R.id.login_fragment_container, currentFragment)
                            }
                        }
                        // Every visible fragment is hidden and the target is shown in one
                        // transaction, so one login fragment stays visible even when the target
                        // was already visible.
                        supportFragmentManager.commit {
                            supportFragmentManager.fragments.forEach {
                                if (it != null && it.isVisible) {
                                    hide(it)
                                }
                            }
                            show(currentFragment)
                        }
                    }
                    this@LoginActivity.currentPhase = phase
                }
            }
            val query = moduleCenter().router().parseQuery(intent, Map::class) as Map<*, *>?
            loginUser = moduleCenter().user()
            // Throws if the router query is missing or lacks the _login_auth_key_ entry, so
            // callers must supply that key to open this screen.
            authKey = query?.get("_login_auth_key_")!!.toString()
            DebugLogger.logi("UserLogin", false, PrepareLogMessage(loginModel, query!!))
            phoneAuthState.value =LoginPhase.Poster
            val data = intent.data?.toString()
            if (data != null && data.startsWith("beldalix://loginProfile")) {
                phoneAuthState.value =LoginPhase.Profile
            }

            mediaScaffold = Scaffold.create(this@LoginActivity, PrepareScaffold())
            // Throws unless the scaffold built from PrepareScaffold provides a MediaSelectorCmp
            // source.
            this.mediaComponent =mediaScaffold.getSource(MediaSelectorCmp::class)!!

            mediaScaffold.addHandleCollector(PrepareHandles(loginModel))
            // The preselected country comes from the app environment's country code.
            selectedCountry.value = I18nUtil.getCountry(this@LoginActivity, appEnv().countryCode)
        }
        // Register this instance among the live login activities
        ActivityLiveness.activities.run {
            // The current set is copied into a new one before this instance is added, so the
            // stored set is replaced rather than changed in place.
            val set = mutableSetOf<LoginActivity>()
            value?.let { set.addAll(it) }
            set.add(this@LoginActivity)
            value = set
        }
    }

    override fun onDestroy() {
        DebugLogger.logi("UserLogin", false) { "LoginActivity Destroy" }
        // Ends the main-activity watch registered in onResume, if one was made.
        stopCallback?.invoke()
        ActivityLiveness.activities.run {
            val set = mutableSetOf<LoginActivity>()
            // Rebuilds the set without this instance, leaving every other live login activity in
            // it.
            value?.let { set.addAll(it.filter { activity -> activity != this@LoginActivity }) }
            value = set
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        DebugLogger.logi("UserLogin", false) { "newIntent activity:${hashCode()} query keys:${moduleCenter().router().queryOf(intent)?.keys}" }
        super.onNewIntent(intent)
    }

    private var stopCallback:(()->Unit)?=null

    override fun onResume() {
        super.onResume()
        DebugLogger.logi("UserLogin", false) { "resume activity:${hashCode()} query keys:${moduleCenter().router().queryOf(intent)?.keys}" }
        setAppBootCompleted2("LoginActivity")
        // Each resume registers a new watch that finishes this activity when the main activity
        // appears, unless it is already destroyed or finishing.
        stopCallback = Forerunner.whenMainActivityAppeared(this) { if (!isDestroyed && !isFinishing) finish() }

        // A pending restart finishes the login screen as soon as it resumes.
        if (moduleCenter().appState().prepareToRestart.value == true) {
            DebugLogger.logi("IGF-Restart", false) { "finish current:${this::class.qualifiedName}" }
            finish()
        }
    }
}
