/*
 * Reads the navigation query into a SelectViewModel, then hosts one fragment per SelectScene in
 * R.id.container. Scenes arrive through sceneLive. Each fragment is created once, cached in
 * fragments, and given this activity as delegate and the model as payload. It is then shown while
 * every other visible fragment is hidden. The next button's bottom padding follows the system bar
 * inset because content is drawn edge to edge.
 */
package com.beldalix.fleamarket.common.select

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.moduleCenter

class MediaSelectActivity : BaseActivity() {

    lateinit var model: SelectViewModel
    /**
     * Scene currently shown; repeated emissions of the same scene are ignored.
     */
    private var currentScene: SelectScene? = null
    private val fragments: MutableMap<SelectScene, BaseSelectFragment> = mutableMapOf()

    companion object {

        const val DEFAULT_INDEX: Int = 0

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = ViewModelProvider(this)[SelectViewModel::class.java]

        // 初始化ViewModel
        val query = moduleCenter(this)
            .router
            .parseQuery(intent, MediaSelectQuery::class)
        if (query != null) {
            model.stateLive.value = query
        }
        // With no query, enabled is true, allowMulti is false, and both counts are 1. enabled
        // turns false only on an explicit imageNeed of false, and allowMulti turns true only on an
        // explicit videoNeed of true.
        model.enabled = query?.imageNeed != false
        model.allowMulti = query?.videoNeed == true
        model.minCount = query?.minSelectCount ?: 1
        model.maxCount = query?.maxSelectCount ?: 1
        // 未传或为空时使用默认文案
        val actionName = query?.nextActionName?.trim()
        // A name of "  " trims to empty and falls back to the next_step string.
        model.buttonText = if (actionName.isNullOrEmpty()) getString(R.string.next_step) else actionName
        model.visible = query?.captureNeed != false
        model.showCount = query?.fullImageNeed == true
        model.selectedItems = query?.preSelected

        // 增强边到边特征
        enableEdgeToEdge()
        setContentView(R.layout.activity_media_select)

        // 控制底部安全区的展示
        val nextButton = findViewById<View>(R.id.btn_next)
        ViewCompat.setOnApplyWindowInsetsListener(nextButton) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, systemBars.bottom)
            insets
        }

        // 使用sceneLive观察并切换fragment
        model.sceneLive.observe(this) { value ->
            val scence = value as SelectScene?
            scence?.takeIf { it != currentScene }?.let { s ->
                val t = fragments[s] ?: when (s) {
                    SelectScene.Common -> CommonSelectFragment().apply {
                        fragments[SelectScene.Common] = this
                        delegate = this@MediaSelectActivity
                        payload = model
                    }
                }
                // The fragment is added in its own commit before the show/hide transaction below.
                if (!t.isAdded) {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.container, t)
                        .commit()
                }
                val tr = supportFragmentManager.beginTransaction()
                // This local shadows the cache field and lists every fragment the manager holds.
                val fragments = supportFragmentManager.fragments
                for (f in fragments) {
                    if (f.isVisible) tr.hide(f)
                }
                tr.show(t).commit()
                currentScene = s
            }
        }
    }
}
