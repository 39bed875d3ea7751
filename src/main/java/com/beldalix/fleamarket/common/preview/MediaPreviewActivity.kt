/*
 * Reads a MediaPreviewQuery from the launch intent into a PreviewViewModel and hosts one fragment
 * per PreviewScene. After setup, the sceneLive observer drives the screen: each scene's fragment
 * is created once, cached, added on first use, then shown while every other visible fragment is
 * hidden. Each new fragment gets this activity as delegate and the model as payload, so both share
 * one ViewModel state.
 */
package com.beldalix.fleamarket.common.preview

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.moduleCenter

class MediaPreviewActivity : BaseActivity() {
    
    private lateinit var model: PreviewViewModel
    
    /**
     * One fragment is kept per scene, so returning to a scene reuses its instance.
     */
    private val sceneFragments = mutableMapOf<PreviewScene, PreviewModelBase>()
    private var currentScene: PreviewScene? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = ViewModelProvider(this)[PreviewViewModel::class.java]
        val query = moduleCenter.router.parseQuery(intent, MediaPreviewQuery::class)
        if (null != query) {
            model.loadingLive.value = query
            if (query.sources?.isNotEmpty() == true) {
                model.errorLive.value = query.sources
            }
        }
        // Without a query, the pager starts at page 0 and image saving stays enabled.
        model.pageIndex = query?.targetIndex ?: 0
        model.imageSaveNeed = query?.imageSaveNeed ?: true
        
        enableEdgeToEdge()
        setContentView(R.layout.activity_media_preview)
        
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.main)) { view, windowInsets ->
            val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            
            // Set the padding of the whole screen to prevent content being covered by StatusBar and NavBar.
            view.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom)
            
            WindowInsetsCompat.CONSUMED
        }
        
        model.sceneLive.observe(this) { value ->
            val next = value as PreviewScene?
            if (null == next || next == currentScene) {
                // Null or unchanged scenes are skipped, so the transactions below run only on a
                // real switch.
                return@observe
            }
            
            // As an expression, this when must cover every PreviewScene value, so a new scene
            // needs its own branch.
            val result = sceneFragments[next] ?: when (next) {
                PreviewScene.Common -> CommonPreviewFragment().also {
                    sceneFragments[next] = it
                    it.delegate = this@MediaPreviewActivity
                    it.payload = model
                }
            }
            
            // Adding an already added fragment throws, so add runs only on first use.
            if (!result.isAdded) {
                supportFragmentManager.commit {
                    add(R.id.preview_fragment_container_view, result)
                }
            }
            
            supportFragmentManager.commit {
                supportFragmentManager.fragments.forEach { fragment ->
                    if (fragment.isVisible)
                        hide(fragment)
                }
                
                show(result)
            }
            
            currentScene = next
        }
    }
}
