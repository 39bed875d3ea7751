/*
 * Lays pool scenes side by side in one horizontal strip and shows one at a time by scrolling to
 * it. prepare observes a pool id LiveData, and each id finds a matching scene, reuses one, or
 * creates and attaches a new one, then shows it once it is attached to a window. The scenes list
 * is shared by onLayout and showScene, which both place a scene at width times its int tag.
 * pauseScenes and resumeScenes push the host's pause state into each scene's lifecycle and loading
 * flag.
 */
package com.beldalix.fleamarket.main.pool

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.base.ChildrenVisibilityHost
import com.beldalix.boost.base.activeExposureContainer
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.DebugLogger
import app.support.FleaMarketUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicInteger

class FPSceneStage @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null) :
    FrameLayout(ctx, attrs, 0, 0), ChildrenVisibilityHost {
    companion object {
        const val initialSceneId = 0
    }
    /**
     * Every child view must also be in this list, which onLayout asserts; scenes are kept in
     * insertion order.
     */
    private val scenes = ArrayList<FPScene<*>>()
    private var currentScene : FPScene<*>? = null
    /**
     * Cap on the total count of scenes, Discovery scenes included, after which a new Pool id
     * reuses the PoolScene with the smallest openedAt instead of adding one.
     */
    private val maxPoolScenes = 5
    private var runner: ((suspend CoroutineScope.() -> Unit) -> Job)? = null
    private var onstageLive: LiveData<out String?>? = null
    /**
     * Next slot index handed to a newly created scene; it starts at 0 and only grows.
     */
    private val tagCounter = AtomicInteger(0)
    override var childrenVisibilityChangedNotifier: (() -> Unit)? = null
    val ctx get() = context
    val act = ctx as AppCompatActivity
    fun getAllScenes(): List<FPScene<*>> = scenes
    /**
     * Every scene, whether on stage or not, drops to STARTED and stops showing loading.
     */
    fun pauseScenes() {
        scenes.forEach { scene ->
            scene.resumed = false
            scene.sceneModel?.loading?.value = false
            scene.lifecycleRegistry.currentState = Lifecycle.State.STARTED
            DebugLogger.log("FishPoolUI") {
                "scene:${scene.data.poolId} disappear"
            }
        }
    }
    /**
     * Only the on-stage scene goes back to RESUMED; the others get resumed = true but stay STARTED
     * with loading false.
     */
    fun resumeScenes() {
        scenes.forEach { scene ->
            scene.resumed = true
            scene.sceneModel?.loading?.value = scene.onstage
            if (scene.onstage) {
                scene.lifecycleRegistry.currentState = Lifecycle.State.RESUMED
                DebugLogger.log("FishPoolUI") {
                    "scene:${scene.data.poolId} appear"
                }
            }
        }
    }
    /**
     * Stores runner and onstage, then observes ids with the host page's lifecycle as owner.
     */
    fun prepare(
        model: UnitModel,
        runner: (suspend CoroutineScope.() -> Unit) -> Job,
        onstage: LiveData<out String?>
    ) {
        this.runner = runner
        this.onstageLive = onstage
        onstage.observe(findHostPage(this)) { poolId ->
            var q = findScene(poolId!!)
            if (q == null) {
                val context = SceneContext(act, poolId, runner, model)
                val poolItem = FleaMarketUtils.resolvePoolItem(context)
                // The kind of the resolved pool item, not the id, picks the scene type.
                val type = if (poolItem is DiscoveryPoolItem) SceneType.Discovery else SceneType.Pool
                val scene = when(type) {
                    SceneType.Discovery -> {
                        DiscoveryScene(
                            context,
                            SceneData(userId, FleaMarketUtils.resolvePoolItem(context))
                        ).also {
                            scenes.add(it)
                            val slot = tagCounter.getAndAdd(1)
                            // a scene keeps the first slot index it was given
                            if (it.getTag(2131362425) == null) {
                                it.setTag(2131362425, slot)
                            }
                            addView(it)
                            requestLayout()
                        }
                    }
                    SceneType.Pool -> {
                        // This lookup ignores stable and userId, so a scene with the same poolId
                        // is reused in place rather than a second one being added.
                        scenes.find { it.data.poolId == context.poolId }?.also {
                            it.reuse(context, SceneData(
                                userId, FleaMarketUtils.resolvePoolItem(context))
                            )
                        } ?: if (scenes.size < maxPoolScenes) {
                            PoolScene(
                                context,
                                SceneData(
                                    userId,
                                    FleaMarketUtils.resolvePoolItem(context)
                                )
                            ).also {
                                scenes.add(it)
                                val slot = tagCounter.getAndAdd(1)
                                // a scene keeps the first slot index it was given
                                if (it.getTag(2131362425) == null) {
                                    it.setTag(2131362425, slot)
                                }
                                addView(it)
                                requestLayout()
                            }
                        } else {
                            scenes.filterIsInstance<PoolScene>()
                                .minByOrNull { it.data.openedAt }!!
                                .apply { reuse(context, SceneData(
                                    userId,
                                    FleaMarketUtils.resolvePoolItem(context))
                                ) }
                        }
                    }
                }
                q = scene
            }
            // The scroll offset needs a laid-out width, so a scene that is not yet attached waits
            // for attach through the listener.
            if(q.isAttachedToWindow) {
                showScene(q)
            } else q.addOnAttachStateChangeListener(
                PoolViewAttachListener(onstage, q, this)
            )
        }
    }
    fun findScene(s: String) = scenes
        .filter { it.stable }
        .find { it.data.poolId == s && (it.data.userId == userId || it is DiscoveryScene) }
    fun showScene(r: FPScene<*>) {
        // Example: width 1080 and tag 2 give scrollX 2160, the left edge where onLayout placed
        // that scene.
        val at = r.let { FleaMarketUtils.getIntTag(r) * width }
        if (scrollX != at) {
            scrollTo(at,0)
            DebugLogger.log("FishPoolUI") {
                "showScene:${r.data.poolId} at:${at} newStage:${currentScene != r}"
            }
        }
        // The old scene is told it left the stage before the new one is told it arrived.
        if (currentScene != r) {
            currentScene?.onStageChanged(false)
            r.onStageChanged(true)
            currentScene = r
        }
        childrenVisibilityChangedNotifier?.invoke()
    }
    /**
     * Read fresh on each access, so an account change affects the next lookup; with no user info
     * it is "guest".
     */
    val userId: String get() = ctx.moduleCenter().account().userInfo?.id ?: "guest"
    override val containerView: View get() = this
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        activeExposureContainer(this)
    }
    /**
     * Each child gets one full-width cell at its own measured height: tag 0 spans 0 to width, and
     * tag 1 spans width to twice width.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width = right - left
        for (index in 0 until childCount) {
            // Every child must be an FPScene, or this cast throws.
            val child = getChildAt(index) as FPScene<*>
            DebugLogger.assertTrue(scenes.contains(child)) { "scene must in record" }
            child.layout(
                width * FleaMarketUtils.getIntTag(child),
                0,
                width * (FleaMarketUtils.getIntTag(child) + 1),
                child.measuredHeight
            )
        }
        // Posted so listeners run after this layout pass has finished.
        post { childrenVisibilityChangedNotifier?.invoke() }
    }
}
