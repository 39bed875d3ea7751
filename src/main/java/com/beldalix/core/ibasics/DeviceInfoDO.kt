/*
 * Holds one device description as an immutable, serializable data class; every string defaults to
 * empty except platform, which defaults to android, and the nullable fields default to null.
 */
package com.beldalix.core.ibasics

import com.beldalix.core.base.Navigation
import java.io.Serializable

data class DeviceInfoDO(
    val utdid: String="",
    val umidToken: String="",
    val platform: String="android",
    val appKey: String="",
    val appVersion: String="",
    val osVersion: String="",
    val deviceBrand: String="",
    val deviceModel: String="",
    val timezone: String="",
    val imei:String="",
    val oaid:String="",
    val gaid:String?=null,
    val carrier:String?=null,
    val screenWidth: Int?=null,
    val screenHeight: Int?=null,
    val cpuCore: Long?=null
): Navigation, Serializable {

}
