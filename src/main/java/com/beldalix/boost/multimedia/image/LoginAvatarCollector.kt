package com.beldalix.boost.multimedia.image

import android.app.Activity
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.LoginStatus
import kotlinx.coroutines.flow.FlowCollector

/** Loads the current user's avatar whenever a login status arrives. */
internal class LoginAvatarCollector(val loadAvatar: (String?) -> Unit, val activity: Activity) :
    FlowCollector<LoginStatus> {

    override suspend fun emit(value: LoginStatus) {
        // The emitted status is ignored; the avatar URL is read again from the user module on
        // every emission.
        loadAvatar.invoke(moduleCenter(activity).user().userInfo?.avatarUrl)
    }
}
