/*
 * Hosts the agent scenes as fragments in one content container and switches between them whenever
 * the view model's sceneLive changes. onCreate gets the AgentViewModel, launches its prepare,
 * removes any restored AgentFragment instances, then sets up the edge-to-edge layout. Each scene
 * maps to a cached fragment that is created and prepared on first use, added once, and then shown
 * while every other visible fragment is hidden.
 */
package com.beldalix.fleamarket.agent

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.base.BaseActivity
import com.beldalix.fleamarket.R
import kotlinx.coroutines.launch

class AgentActivity : BaseActivity() {

    /**
     * Only MediaSelect gets its own entry; any other scene builds a MainAgentFragment and stores
     * it under AgentScene.Main.
     */
    val fragments = mutableMapOf<AgentScene, AgentFragment>()

    lateinit var model: AgentViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = ViewModelProvider(this)[AgentViewModel::class.java]
        // prepare runs asynchronously, and the sceneLive observer below is registered without
        // waiting for it to finish.
        lifecycleScope.launch { model.prepare(this@AgentActivity) }
        // Scene fragments restored after a recreation build no view (see their onCreateView), so
        // they are removed and each scene builds a fresh prepared one below.
        supportFragmentManager.beginTransaction().apply {
            supportFragmentManager.fragments.filterIsInstance<AgentFragment>().forEach { remove(it) }
            commit()
        }

        enableEdgeToEdge()
        setContentView(R.layout.activity_agent)
        // Only left, top and right padding come from the system bars, leaving the bottom padding
        // untouched. The same insets object is returned, so child views still receive it.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.root)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right)
            insets
        }
        // A null scene is ignored, and whatever fragment is shown stays shown.
        model.sceneLive.observe(this@AgentActivity) { view ->
            if (view != null) {
                val fragment = fragments[view] ?: run {
                    when (view) {
                        AgentScene.MediaSelect -> {
                            val newFragment = AgentMediaSelectFragment().also {
                                fragments[AgentScene.MediaSelect] = it
                                it.prepare(this@AgentActivity, model)
                            }
                            newFragment
                        }

                        else -> {
                            val newFragment = MainAgentFragment().also {
                                fragments[AgentScene.Main] = it
                                it.prepare(this@AgentActivity, model)
                            }
                            newFragment
                        }
                    }
                }
                // A cached fragment is already added after its first use, so this check stops the
                // same fragment from being added twice.
                if (!fragment.isAdded) {
                    supportFragmentManager.beginTransaction().apply {
                        add(R.id.content, fragment)
                        commit()
                    }
                }
                // Hiding and showing happen in one transaction. A target that is already visible
                // is hidden and shown again, so it stays visible.
                supportFragmentManager.beginTransaction()
                    .apply {
                        supportFragmentManager.fragments.forEach {
                            if (it.isVisible) {
                                hide(it)
                            }
                        }
                        show(fragment)
                    }
                    .commit()
            }
        }
    }

    companion object {
        const val DEFAULT_SCENE = 0
    }
}
