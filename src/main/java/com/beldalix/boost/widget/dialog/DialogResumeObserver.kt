package com.beldalix.boost.widget.dialog

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class DialogResumeObserver(
    val dialog: CommonBottomSheetDialog<*>
) : DefaultLifecycleObserver {
    /**
     * One-shot: the dismissal that waited for the host runs on its first resume, then this
     * unregisters itself.
     */
    override fun onResume(owner: LifecycleOwner) {
        dialog.dismiss()
        dialog.hostActivity?.lifecycle?.removeObserver(this)
    }
}
