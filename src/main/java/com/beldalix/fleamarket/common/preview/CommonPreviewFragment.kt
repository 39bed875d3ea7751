/*
 * Builds the preview screen as a ViewPager2 whose PreviewAdapter pages load images through an
 * image loader built for this screen. It needs both the delegate and the payload from
 * PreviewModelBase, and builds nothing when restoring from saved state. While the view lives, each
 * list the model's live data emits goes to ItemsLoadedHandler.
 */
package com.beldalix.fleamarket.common.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import coil.ImageLoader
import app.ext.buildImageLoader
import com.beldalix.boost.multimedia.MediaInfo

class CommonPreviewFragment : PreviewModelBase() {

    lateinit var pager: ViewPager2
    lateinit var adapter: PreviewAdapter
    private lateinit var imageLoader: ImageLoader

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val activity = delegate
        val model = payload
        // In any of these cases the base implementation runs and the fragment is left with no view
        // of its own.
        if (activity == null || model == null || savedInstanceState != null) {
            super.onCreateView(inflater, container, savedInstanceState)
            return null
        }

        // Throws ClassCastException if the payload is another type; after this line model is typed
        // as PreviewViewModel.
        model as PreviewViewModel

        imageLoader = inflater.context.buildImageLoader("CommonPreview", null)

        pager = ViewPager2(activity)
        adapter = PreviewAdapter(activity, imageLoader, model)

        pager.adapter = adapter

        // Uses the view lifecycle owner, so observation lasts only as long as this fragment's view.
        @Suppress("UNCHECKED_CAST")
        model.errorLive.observe(viewLifecycleOwner, ObserverFunctionAdapter(0) { ItemsLoadedHandler(this, model)(it as List<MediaInfo>?) })

        return pager
    }
}
