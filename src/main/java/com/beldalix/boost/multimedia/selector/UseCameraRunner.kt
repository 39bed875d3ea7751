/*
 * Takes a picture inside the model's scope, hands the captured media to the model, and, when
 * confirmAfterCapture is set, passes the current selection to onNext. A capture that is not
 * completed returns early, so neither the model nor onNext is touched.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.camera.EasyCamera

/**
 * ============================================================================
 * 逻辑：调用相机拍照
 * 描述：在模型的协程中拍照，拍摄成功后交给模型处理；若设置了拍后确认，则把当前已选列表交给 onNext 回调
 * ============================================================================
 */
class UseCameraRunner(private val selectorView: MediaSelectorView) : () -> Unit {
    override fun invoke() { 
        selectorView.model.runInScope {
            val capture = EasyCamera.takePicture(selectorView.act)
            if (!capture.isCaptured) return@runInScope
            // The non-null assertion relies on media being set whenever isCaptured is true.
            selectorView.model.onTakePicture(capture.media!!)
            if (selectorView.confirmAfterCapture) {
                // A null selection is sent as an empty list.
                selectorView.onNext?.invoke(selectorView.model.selectedMedias.value.orEmpty())
            }
        }
    }
}
