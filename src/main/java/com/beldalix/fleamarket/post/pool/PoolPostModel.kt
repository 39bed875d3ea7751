package com.beldalix.fleamarket.post.pool

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.fleamarket.post.MediaPickModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PoolPostModel : ViewModel() {
    var mediaModel: MediaPickModel? = null
    fun finishSelect(selected: List<MediaInfo>?, act: AppCompatActivity) {
        viewModelScope.launch {
            // A null selection skips collecting, and so does a null mediaModel; finishSelectBlock
            // still runs either way.
            if (selected != null) {
                mediaModel?.collectImageResults(selected)
            }
            withContext(Dispatchers.Main) {
                finishSelectBlock()
            }
        }
    }
}
