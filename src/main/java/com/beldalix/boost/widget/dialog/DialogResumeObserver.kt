package com.beldalix.boost.widget.dialog

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class DialogResumeObserver(
    val dialog: CommonBottomSheetDialog
) : DefaultLifecycleObserver {
    /**
     * One-shot: it unregisters itself after the first resume, so onHostResume runs once per
     * registration.
     */
    override fun onResume(owner: LifecycleOwner) {
        dialog.onHostResume()
        dialog.hostActivity?.lifecycle?.removeObserver(this)
    }
}
