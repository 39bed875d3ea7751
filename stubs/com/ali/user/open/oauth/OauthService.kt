// Stand-in for the e-commerce sign-in SDK's OAuth (com.ali.user.open.oauth): answers that it is not available here.
package com.ali.user.open.oauth

import android.app.Activity
import com.ali.user.open.core.AliMemberSDK

interface OauthCallback {
    fun onSuccess(message: String?, result: Map<*, *>?)
    fun onFail(message: String?, code: Int, detail: String?)
}

class OauthService {
    fun oauth(activity: Activity, site: String, callback: OauthCallback) =
        callback.onFail("not available", AliMemberSDK.NOT_AVAILABLE, "$site sign-in is not available here")
}
