package com.beldalix.boost.multimedia.component

import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.boost.multimedia.scaffold.ListScaffold
import app.common.AppHelpers
import java.util.concurrent.ConcurrentHashMap

/**
 * 多图上传器
 */
class ImageUploadCmp : ListScaffold() {
    override fun onAttach(ctx: AppHelpers) {
    }

    /**
     * Non-image samples are dropped, and every record shares this component's asStep and bizCode.
     * An empty list still launches the action.
     */
    override fun onInput(samples: List<Sample>) {
        val records: List<ImageUploadRecord> = samples.filterIsInstance<ImageSample>()
            .map { ImageUploadRecord(it, asStep, bizCode, ComponentWrapper(this)) }
        scaffoldCtx.launch(onInputAction(records, this))
    }
    val stateLiveData = MutableLiveData<Any>()
    val pending = ConcurrentHashMap<Any, Any>()
    val bizCode = "itempublish"
    val asStep = "ImageUpload"
}
