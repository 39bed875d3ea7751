/*
 * Routes a back or close action. An initialized model returns to the edit scene, and an
 * uninitialized one finishes the passed activity.
 */
package com.beldalix.fleamarket.post.main

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.fleamarket.post.PostScene

class EditOrFinishHandler(
    private val model: MainPostModel
):(AppCompatActivity) -> Unit{
    override fun invoke(act: AppCompatActivity) {
        if (model.initialized) {
            model.shownUnit.value = PostScene.Edit
        } else {
            act.finish()
        }
    }
}
