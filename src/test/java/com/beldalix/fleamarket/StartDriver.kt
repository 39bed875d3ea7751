package com.beldalix.fleamarket

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.Lifecycle.State
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainActivity
import java.time.Duration
import localserver.LocalServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as a device does (the launcher alias's MAIN intent, then every activity it starts) and signs in
 * as a user does. The app keeps process-wide state (the router's middlewares), so each test class, run in its own
 * JVM, holds one test.
 */
object StartDriver {
    private val app get() = RuntimeEnvironment.getApplication()
    /** The task's activities, bottom first, with each one's state (RESUMED; STARTED: paused; CREATED: stopped), those
     *  whose theme is translucent or floating (the one under them shows, paused), and the caller and request code of
     *  those started for a result. [away]: the user pressed home. */
    private val opened = mutableListOf<ActivityController<out Activity>>()
    private val states = mutableMapOf<Activity, State>()
    private val translucent = mutableSetOf<Activity>()
    private val callers = mutableMapOf<Activity, Pair<Activity, Int>>()
    private var away = false
    /** The intents that [follow] saw go to other apps (a browser, a share target), oldest first. */
    val otherApps = mutableListOf<Intent>()
    private var providers = false

    /** The launcher alias's MAIN intent (with [link] as its data), then every activity it starts, as Start does. */
    fun start(link: String? = null): Activity {
        // The user allows the notification prompt that the main screen raises.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The device granted the manifest's install-time permissions when the app was installed.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        // The process creates the manifest's content providers, as on a device (Robolectric creates none); androidx
        // startup's starts ProcessLifecycleOwner, which tells the app when it goes to the background and back.
        if (!providers) app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
        providers = true
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        launch.setClassName(app, app.packageManager.queryIntentActivities(launch, 0).first().activityInfo.name)
        link?.let { launch.data = Uri.parse(it) }
        // The welcome screen hands on after the app's start work, which on a loaded machine may outlast follow's quiet time.
        var screen = follow(open(launch)!!)
        repeat(10) { if (screen is WelcomeActivity) screen = follow(screen) }
        return screen
    }

    /** From the login screen: phone, the code the server sent, a nickname (a new account), to the main screen. */
    fun signIn(login: LoginActivity, number: String): MainActivity {
        enterCode(login, number)
        type(login.findViewById(R.id.input_nickname), "Tester")
        login.findViewById<View>(R.id.b_register_btn).performClick()
        return waitFor(5) { follow(login) as? MainActivity }
    }

    /** From the login screen: phone and the code the server sent, up to the profile step (signed in). */
    fun enterCode(login: LoginActivity, number: String) {
        login.findViewById<View>(R.id.posterPhoneLoginBtn).performClick()
        type(waitFor { login.findViewById<EditText>(R.id.number)?.takeIf { it.isShown } }, number)
        login.findViewById<View>(R.id.humanService).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnConfirm) }.performClick()
        val phone = waitFor { LocalServer.state.codes.keys.firstOrNull { it.endsWith(number) } }
        val code = LocalServer.state.codes.getValue(phone)
        // The first box is tapped; each digit typed moves the focus, and so the keyboard, on to the next box.
        type(waitFor { login.findViewById<EditText>(R.id.code_1)?.takeIf { it.isShown } }, code)
        waitFor { login.findViewById<EditText>(R.id.input_nickname)?.takeIf { it.isShown } }
    }

    /** Opens each activity that gets started, and closes each that finished, until nothing happens for 2 s. */
    fun follow(from: Activity): Activity {
        var screen = from
        var quiet = System.currentTimeMillis()
        while (System.currentTimeMillis() - quiet < 2_000) {
            idle()
            val next = shadowOf(app).nextStartedActivity
            if (next != null) screen = open(next) ?: screen
            else if (opened.any { it.get().isFinishing }) settle() else continue
            quiet = System.currentTimeMillis()
        }
        return screen
    }

    /** The activity of this app that the intent starts (null: none, e.g. another app's). As on a device, the resumed
     *  one pauses first, and the one it covers stops once it resumes (unless it is translucent). */
    private fun open(intent: Intent): Activity? {
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo ?: return null.also { otherApps += intent }
        val caller = opened.lastOrNull()?.get()
        val request = caller?.let { shadowOf(it) }?.takeIf { it.peekNextStartedActivityForResult()?.intent === intent }?.nextStartedActivityForResult?.requestCode ?: -1
        away = false
        opened.filter { states[it.get()] == State.RESUMED }.forEach { it.pause(); states[it.get()] = State.STARTED }
        // A singleTask activity that is open gets the intent through onNewIntent, and those above it close, as on a device.
        opened.lastOrNull { it.get().javaClass.name == info.name }?.takeIf { info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK }?.let { task ->
            val above = opened.drop(opened.indexOf(task) + 1).also { opened.removeAll(it) }
            task.newIntent(intent)
            settle()
            above.asReversed().forEach { it.close(); states -= it.get() }
            return task.get()
        }
        val controller = Robolectric.buildActivity(Class.forName(info.targetActivity ?: info.name).asSubclass(Activity::class.java), intent)
        val activity = controller.setup().also { opened += controller }.get()
        states[activity] = State.RESUMED
        if (request >= 0) callers[activity] = caller!! to request
        val theme = app.resources.newTheme().apply { applyStyle(info.themeResource, true) }
        theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent)).run {
            if (getBoolean(0, false) || getBoolean(1, false)) translucent += activity
            recycle()
        }
        settle()
        return activity
    }

    /** Brings each activity where the device keeps it: the top one resumed (none once the user pressed home), those
     *  that translucent ones above show paused, the rest stopped. One that finished pauses, the one under it resumes
     *  (given the result first, if it asked for one), then the finished one stops and is destroyed. */
    private fun settle() {
        val (done, live) = opened.partition { it.get().isFinishing }
        val shown = mutableSetOf<Activity>()
        if (!away) for (c in live.asReversed()) { shown += c.get(); if (c.get() !in translucent) break }
        fun move(to: State, from: State, which: List<ActivityController<out Activity>>, step: ActivityController<out Activity>.() -> Unit) =
            which.filter { states[it.get()] == from }.forEach { states[it.get()] = to; it.step() }
        move(State.STARTED, State.RESUMED, opened.filter { it !== live.lastOrNull() || away }) { pause() }
        move(State.STARTED, State.CREATED, live.filter { it.get() in shown }) { restart() }
        move(State.RESUMED, State.STARTED, listOfNotNull(live.lastOrNull()?.takeUnless { away })) {
            done.filter { callers[it.get()]?.first === get() }.forEach {
                shadowOf(get()).callOnActivityResult(callers.getValue(it.get()).second, shadowOf(it.get()).resultCode, shadowOf(it.get()).resultIntent)
            }
            // One that finishes on the result is not resumed.
            if (get().isFinishing) states[get()] = State.STARTED else resume()
        }
        move(State.CREATED, State.STARTED, opened.filter { it.get() !in shown }) { stop() }
        done.forEach { it.close(); states -= it.get(); opened -= it }
        // One that finished meanwhile closes in its turn.
        if (opened.any { it.get().isFinishing }) settle()
    }

    /** The user leaves the app: every activity it opened is destroyed (the process stays). */
    fun closeAll() {
        opened.reversed().forEach { it.close() }
        opened.clear()
        states.clear()
        away = false
        idle()
    }

    /** The user presses home: every activity it opened is stopped (kept, not destroyed), and a second passes. */
    fun home() {
        away = true
        settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The device destroys the activities that finished, resuming the one under them. */
    fun closeFinished() {
        settle()
        idle()
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }

    fun <T : Any> waitFor(tries: Int = 500, get: () -> T?): T {
        repeat(tries) { idle(); get()?.let { return it } }
        // On a loaded machine the background threads get up to 30 s more of real time, the clock going on as before.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(100)
            get()?.let { return it }
        }
        error("timed out")
    }

    /** The user taps [field] (a touch on the screen, which must focus it); the keyboard clears what it holds and types
     *  [text] key by key into the field that has the focus, as a soft keyboard follows the focus. */
    fun type(field: View, text: String) {
        val at = IntArray(2).also { field.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            val touch = MotionEvent.obtain(time, time, it, at[0] + field.width / 2f, at[1] + field.height / 2f, 0)
            field.rootView.dispatchTouchEvent(touch)
            touch.recycle()
        }
        idle()
        check(field.isFocused) { "the tap left ${field.resources.getResourceEntryName(field.id)} without focus" }
        field.onCreateInputConnection(EditorInfo())!!.run { performContextMenuAction(android.R.id.selectAll); commitText("", 1) }
        text.forEach { field.rootView.findFocus().onCreateInputConnection(EditorInfo())!!.commitText("$it", 1) }
        idle()
    }
}
