/*
 * Hands a finished media selection, which may be null, together with the activity to the model's
 * finishSelect inside the model's runInScope.
 */
package com.beldalix.fleamarket.post.main

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.MediaInfo

class FinishSelectHandler(
    private val model: MainPostModel
): (AppCompatActivity, List<MediaInfo>?) -> Unit {
    override fun invoke(act: AppCompatActivity, selected: List<MediaInfo>?) {
        model.runInScope { model.finishSelect(selected, act) }
    }
}
