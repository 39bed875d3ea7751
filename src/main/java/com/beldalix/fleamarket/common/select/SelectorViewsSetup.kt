/*
 * Sets up the selector's views from the model: label text, camera visibility from visible,
 * full-image visibility from showCount, and a SelectedCountText hook so the label tracks later
 * selection counts.
 */
package com.beldalix.fleamarket.common.select

import android.view.View
import android.widget.ImageView
import android.widget.TextView

internal class SelectorViewsSetup(
    private val model: SelectViewModel,
    private val fragment: CommonSelectFragment
) : (View, View, ImageView, View, TextView, ImageView) -> Unit {

    override fun invoke(
        view: View,
        secondView: View,
        imageView: ImageView,
        fullImg: View,
        nextText: TextView,
        camera: ImageView
    ) {
        nextText.text = model.buttonText
        camera.visibility = if (model.visible) View.VISIBLE else View.GONE
        fullImg.visibility = if (model.showCount) View.VISIBLE else View.GONE
        fragment.mediaSelectorView.onSelected = SelectedCountText(nextText, model)
    }
}
