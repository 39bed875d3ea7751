/*
 * Turns the scaffold's input items into image upload records and launches one task for them on the
 * scaffold context. Only ImageSample items are kept, and each record gets this component's step
 * name, biz code and a wrapper around the component; an empty list is still launched.
 */
package com.beldalix.boost.multimedia.component

import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.boost.multimedia.scaffold.ListScaffold
import com.beldalix.boost.multimedia.scaffold.NamedScaffoldItem
import java.util.concurrent.ConcurrentHashMap

/**
 * 多图上传器
 */
class ImageUploadCmp : ListScaffold() {
    override fun onInput(samples: List<NamedScaffoldItem>) {
        val records: List<ImageUploadRecord> = samples.filterIsInstance<ImageSample>()
            .map { ImageUploadRecord(it, asStep, bizCode, ComponentWrapper(this)) }
        scaffoldCtx.launch(onInputTask(records))
    }
    val stateLiveData = MutableLiveData<Any>()
    val pending = ConcurrentHashMap<String, OssClientHolder>()
    val bizCode = "itempublish"
    val asStep = "ImageUpload"
}
