package com.beldalix.boost.share

import Z4.t_2

/**
 * Success and failure callbacks stay reassignable after construction; the cancel callback cannot.
 */
class ShareHandler(
    onCancel: () -> Unit,
    onSuccess: (Any?) -> Unit,
    onFailure: (Any?) -> Unit
) : t_2 {
    var onSuccessCallback: (Any?) -> Unit = {}
    var onFailureCallback: (Any?) -> Unit = {}
    val onCancelCallback: () -> Unit

    init {
        onSuccessCallback = onSuccess
        onFailureCallback = onFailure
        onCancelCallback = onCancel
    }
}
