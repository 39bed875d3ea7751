/*
 * Returns the IUserTrack held by the application's module center, fetched anew on every invoke.
 */
package com.beldalix.boost

import com.beldalix.core.ibasics.IUserTrack

internal class AppEnvironmentUserTrack(private val appEnvironment: BeldaLixEnv) :
    Function0<IUserTrack> {
    override fun invoke(): IUserTrack {
        return appEnvironment.application.moduleCenter().userTrack
    }
}
