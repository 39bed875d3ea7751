package com.beldalix.fleamarket.post.pool

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.MediaInfo

internal class SelectConfirmHandler(private val poolModel: PoolPostModel) :
    (AppCompatActivity, List<MediaInfo>?) -> Unit {

    override operator fun invoke(act: AppCompatActivity, selected: List<MediaInfo>?) {
        // The selection, possibly null, is passed unchanged to finishSelect, which runs
        // through runInScope.
        poolModel.runInScope { poolModel.finishSelect(selected, act) }
    }

}
