/*
 * Declares suspending device queries: building a DeviceInfoDO from a Context, reporting it with a
 * Boolean result, the install referrer and first-open checks.
 */
package com.beldalix.core.ibasics

import android.content.Context
import com.beldalix.core.base.IModule

interface IDeviceInfo : IModule{

    suspend fun getDeviceInfo(
        context: Context,
    ): DeviceInfoDO

    suspend fun getInstallReferrer(): InstallReferrer?

    suspend fun reportDeviceInfo(context: Context, deviceInfo: DeviceInfoDO): Boolean

    suspend fun isFirstOpenOfFreshInstall(): Boolean

    suspend fun isFirstOpenOfUpgradeInstall(): Boolean
}
