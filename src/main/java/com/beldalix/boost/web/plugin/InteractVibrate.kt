/*
 * Vibrates the device once for a web request, after checking the ringer mode and asking for the
 * vibrate permission. Failures come back as coded ApiResults instead of being thrown.
 */
package com.beldalix.boost.web.plugin

import android.Manifest
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Vibrator
import com.alibaba.fastjson.JSONObject
import android.os.VibrationEffect
import com.beldalix.core.util.requestPermissions

internal class InteractVibrate {
    suspend operator fun invoke(ctx: PluginHost, params: JSONObject?): ResultCodes {
        // Vibration is only performed while the ringer is in vibrate mode
        val ring = ctx.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Silent and normal ringer modes both fail here, before any permission is requested.
        if (ring.ringerMode != AudioManager.RINGER_MODE_VIBRATE) return ApiResults.fail("SYSTEM_VIBRATE_OFF", "system vibrate off")

        return ctx.context.requestPermissions(arrayOf(Manifest.permission.VIBRATE)) {
            if (this != null && success) {
                // A missing duration, or null params, falls back to 1000 ms.
                val duration = params?.getLong("duration") ?: 1000L
                val vibrator = ctx.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // Android O and later use a one-shot effect at default amplitude; older versions
                // use the deprecated duration call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    @Suppress("DEPRECATION")
                    vibrator.vibrate(duration)
                }
                ApiResults.success()
            } else {
                ApiResults.fail("PERMISSIONS_DENIED", "Permissions Denied")
            }
        } as ResultCodes
    }
}
