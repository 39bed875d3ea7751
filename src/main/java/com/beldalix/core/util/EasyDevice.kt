/*
 * Caches the imei and imsi values, filling each on first demand from readImei or readImsi once the
 * READ_PHONE_STATE permission result reports success. The get functions go through
 * requestPermissions and the tryGet functions through checkPermissions. All four share the same
 * two fields, so a value stored by one is returned by the other.
 */
package com.beldalix.core.util

import android.Manifest

object EasyDevice {

    /**
     * Null or empty means not yet read; a failed attempt stores null, so the next call tries
     * again.
     */
    private var imei: String? = null
    private var imsi: String? = null

    suspend fun getImei(): String? {
        if (imei.isNullOrEmpty()) { // need request permissions
            imei = requestPermissions(null, arrayOf(Manifest.permission.READ_PHONE_STATE)) {
                // A null result counts as failure, the same as success being false.
                if (it?.success == true) {
                    readImei(null)
                } else {
                    null
                }
            }
        }
        return imei
    }

    suspend fun getImsi(): String? {
        if (imsi.isNullOrEmpty()) { // need request permissions
            imsi = requestPermissions(null, arrayOf(Manifest.permission.READ_PHONE_STATE)) {
                if (it?.success == true) {
                    readImsi(null)
                } else {
                    null
                }
            }
        }

        return imsi
    }

    suspend fun tryGetImei(): String? {
        if (imei.isNullOrEmpty()) { // need permissions
            imei = checkPermissions(null, arrayOf(Manifest.permission.READ_PHONE_STATE)) {
                if (it.success) {
                    readImei(null)
                } else {
                    null
                }
            }
        }
        return imei
    }

    suspend fun tryGetImsi(): String? {
        if (imsi.isNullOrEmpty()) { // need permissions
            imsi = checkPermissions(null, arrayOf(Manifest.permission.READ_PHONE_STATE)) {
                if (it.success) {
                    readImsi(null)
                } else {
                    null
                }
            }
        }
        return imsi
    }

}
