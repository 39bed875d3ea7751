/*
 * Base activity that ties page tracking, back handling, intent and finish listeners, and image
 * loading to the Android lifecycle. onResume and onPause drive utCoordinator.appear and disappear,
 * and onDestroy destroys the coordinator. Back presses reach processBackPressed by two paths: the
 * legacy onBackPressed below API 33, or an always-enabled dispatcher callback from API 33. It asks
 * handlers level by level and otherwise falls back to defaultBackPressed. backPressedHandlers
 * exists only from onCreate on, so handlers must be added after super.onCreate.
 */
package com.beldalix.boost.base

import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.WindowInsetsController
import android.view.KeyEvent
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import coil.ImageLoader
import coil.request.ImageRequest
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.multimedia.image.ImageRequestExecutor
import com.beldalix.core.ibasics.Availability
import com.beldalix.core.ibasics.AvailabilityProvider
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseActivity :
    AppCompatActivity(),
    ProcessPageProvider,
    AvailabilityProvider,
	BasePageMarker,
	ImageRequestExecutor {

	val activityId: String by lazy(BaseActivityActivityIdLambda(this))

	final override val utPageId: String by lazy(BaseActivityUtPageIdLambda(this))

	/**
	 * Insertion-ordered and free of duplicates; add, remove and the onNewIntent snapshot all lock
	 * on this set itself.
	 */
	val intentChangedListeners =
		LinkedHashSet<(BaseActivity, Intent) -> Unit>()

	val finishingListeners = LinkedHashSet<() -> Unit>()

	/**
	 * Maps a priority level to its handlers; assigned in onCreate, so touching it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var backPressedHandlers: java.util.AbstractMap<Int, MutableSet<() -> Boolean>>

	val routePageId: String by lazy(BaseActivityRoutePageIdLambda(this))

	final override val utCoordinator: PageUtCoordinator by lazy(BaseActivityUtCoordinatorLambda(this))

	override val availability: Availability?
		get() = null

	/**
	 * True only between onResume and onPause.
	 */
	val resumed = AtomicBoolean(false)
	val logTag: String = "BaseActivity"

	val fbEventLogger by lazy(BaseActivityFbEventLoggerLambda(this))

	final override val fakeUtPage: Boolean
		get() = false

	override val pageUTParams: StatusCodes?
		get() = null

	val defaultImageLoader: ImageLoader by lazy(BaseActivityDefaultImageLoaderLambda(this))

	init {
		MutableLiveData<Any>()
	}

	/**
	 * Every request gets the same shared loader, whatever the request holds.
	 */
	final override fun execute(request: ImageRequest): ImageLoader = defaultImageLoader

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		DebugLogger.log(logTag, false, BaseActivityOnCreateLogLambda(this))
		backPressedHandlers = ConcurrentHashMap()
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
		// Lays content out stably and behind the navigation bar, with dark status bar icons for a
		// light background.
		window.decorView.systemUiVisibility =
			View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
				View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

		// From API 33 back presses come through this dispatcher callback, which is always enabled,
		// so the dispatcher never falls through to its own default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			onBackPressedDispatcher.addCallback(
				this,
				object : OnBackPressedCallback(true) {
					override fun handleOnBackPressed() {
						if (!processBackPressed()) defaultBackPressed()
					}
				}
			)
		}
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// Listeners run on a copy taken under the lock, outside it, so a listener may unregister
		// itself without a ConcurrentModificationException.
		synchronized(intentChangedListeners) { intentChangedListeners.toTypedArray() }
			.forEach { listener ->
				listener.invoke(this, intent)
			}
	}

	final override fun getResources(): Resources {
		// Every resource lookup first passes this activity to appEnv.
		appEnv(this)
		return super.getResources()
	}

	override fun onResume() {
		super.onResume()
		resumed.set(true)
		enableEdgeToEdge()

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			window.insetsController?.let {
				// Applied after enableEdgeToEdge, so this light status bar appearance is the one
				// left in place on API 30 and up.
				it.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
			}
		}

		utCoordinator.appear()

		// Launched in lifecycleScope, so a pending run is cancelled when the activity is
		// destroyed; each resume starts a new one.
		lifecycleScope.launch { setBootCompletedAfterDelay() }
	}

	@Suppress("DEPRECATION")
	override fun onBackPressed() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			if (!processBackPressed()) {
				defaultBackPressed()
			}
		} else {
			// On API 33 and up this goes to the dispatcher, which calls the callback registered in
			// onCreate.
			super.onBackPressed()
		}
	}

	open fun defaultBackPressed() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			@Suppress("DEPRECATION")
			super.onBackPressed()
		} else {
			// On API 33 and up super.onBackPressed would re-enter the always-enabled callback and
			// loop, so the activity finishes directly.
			finish()
		}
	}

	override fun finish() {
		// A copy of the set is iterated, so listeners may add or remove entries during this
		// loop.
		finishingListeners.toTypedArray().forEach { it.invoke() }
		super.finish()
	}

	fun addIntentChangedListener(listener: (BaseActivity, Intent) -> Unit): () -> Unit {
		synchronized(intentChangedListeners) {
			intentChangedListeners.add(listener)
		}
		// The returned remover takes this listener out again under the same lock.
		return {
			synchronized(intentChangedListeners) { intentChangedListeners.remove(listener) }
		}
	}

	fun addFinishingListener(listener: () -> Unit): () -> Unit {
		finishingListeners.add(listener)
		return { finishingListeners.remove(listener) }
	}

	override fun onPause() {
		resumed.set(false)
		utCoordinator.disappear()
		super.onPause()
	}

	override fun onDestroy() {
		intentChangedListeners.clear()
		// Swapped for an empty map, so any back press after destroy finds no handlers; removers
		// handed out earlier still point at the old sets.
		backPressedHandlers = LinkedHashMap()
		DebugLogger.log(logTag, false, BaseActivityOnDestroyLogLambda(this))
		utCoordinator.destroy()
		super.onDestroy()
	}

	fun addBackPressedHandler(level: Int, handler: () -> Boolean): () -> Unit {
		DebugLogger.log(logTag, false) { "addBackPressedHandler" }
		// Each remover captures this level's set, so it still works while the map keeps that set.
		val handlers = backPressedHandlers.getOrPut(level) { LinkedHashSet() }
		synchronized(handlers) {
			DebugLogger.log(logTag, false) { "add back pressed handler at level $level" }
			handlers.add(handler)
		}
		return {
			synchronized(handlers) { handlers.remove(handler) }
		}
	}

	override fun installHandler(handler: () -> Boolean): () -> Unit = addBackPressedHandler(0, handler)

	// The removers of the installed key handlers, so uninstallHandler can take one out again.
	private val keyHandlers = ConcurrentHashMap<BasePageMarker.IMessageHandler, () -> Unit>()

	override fun installHandler(handler: BasePageMarker.IMessageHandler): BasePageMarker.IMessageHandler {
		// The handler's onKeyDown result decides whether the back press is consumed; the remover
		// is kept keyed by handler for uninstallHandler.
		keyHandlers[handler] = addBackPressedHandler(0) { handler.onKeyDown(KeyEvent.KEYCODE_BACK, null) }
		return handler
	}

	override fun uninstallHandler(handler: BasePageMarker.IMessageHandler) {
		// An unknown handler finds nothing to remove, so this does nothing.
		keyHandlers.remove(handler)?.invoke()
	}

	fun processBackPressed(): Boolean {
		DebugLogger.log(logTag, false) { "processBackPressed" }
		// Higher levels get the back press first; the first handler returning true consumes it.
		for (level in backPressedHandlers.keys.sortedDescending()) {
			val handlers = backPressedHandlers[level] ?: continue
			// Copied under the lock so handlers may remove themselves while being asked; any stops
			// at the first true, in insertion order.
			val snapshot = synchronized(handlers) { ArrayList(handlers) }
			if (snapshot.any { it.invoke() }) {
				DebugLogger.log(logTag, false) { "back pressed handled" }
				return true
			}
		}
		DebugLogger.log(logTag, false) { "back pressed not handled" }
		return false
	}

	inline fun trackClicked(eventName: String, paramsMapInit: MutableMap<String, String>.() -> Unit) {
		// A fresh map is filled by paramsMapInit for each call before it goes to the click
		// tracker.
		moduleCenter(this).userTrack().clicked(this, eventName, mutableMapOf<String, String>().apply { paramsMapInit() })
	}

	fun simpleNameOf(): String = gBaseActivity_simpleName(this)

	companion object {
		@JvmStatic
		fun gBaseActivity_simpleName(activity: BaseActivity) = activity.javaClass.simpleName
	}
}
