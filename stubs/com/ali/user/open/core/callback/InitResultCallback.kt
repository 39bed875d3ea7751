// Stand-in for the e-commerce sign-in SDK's init callback (com.ali.user.open.core.callback).
package com.ali.user.open.core.callback

interface InitResultCallback {
    fun onSuccess()
    fun onFailure(code: Int, message: String?)
}
