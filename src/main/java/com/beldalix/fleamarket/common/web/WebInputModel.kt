/*
 * Holds the input panel's state as LiveData that WebInputView observes: the intent, the attached
 * image handles and a pending value. The picker module and the preset InputInfo must be set before
 * the view attaches.
 */
package com.beldalix.fleamarket.common.web

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.web.WebMediaPicker

class WebInputModel : UnitModel() {
    var webModule: WebMediaPicker? = null
    var inputInfo: InputInfo? = null

    val intent = MutableLiveData<InputIntent>(InputIntent.Idle)
    val images = MutableLiveData<List<ProcessHandle>?>()
    val pending = MutableLiveData<Any?>()
    var maxImages = 1

    fun changeIntent(act: AppCompatActivity, intent: InputIntent) {
        runOnUI {
            this@WebInputModel.intent.value = intent
        }
    }

    fun getUploadUrl(): String? {
        val module = webModule
        // Returns null when webModule is unset, which send's non-null assertion does not allow
        // while images are attached.
        return module?.imageUploadCmp?.asStep
    }
}
