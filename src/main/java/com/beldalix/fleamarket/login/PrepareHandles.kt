/*
 * On the UI thread, stores the first process handle whose sample is an ImageSample in the model's
 * scaffold state; first throws NoSuchElementException when there is none.
 */
package com.beldalix.fleamarket.login

import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.boost.multimedia.scaffold.ProcessHandle

internal class PrepareHandles(
    private val model: LoginModel,
) : (List<ProcessHandle>) -> Unit {
    override fun invoke(handles: List<ProcessHandle>) {
        model.runOnUI {
            model.scaffoldState.value = handles.first { it.sample is ImageSample }
        }
    }
}
