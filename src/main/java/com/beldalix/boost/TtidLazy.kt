package com.beldalix.boost

internal class TtidLazy(private val appEnvironment: BeldaLixEnv) : Function0<String> {
    override fun invoke(): String {
        // Example: channel id "abc" and app version "1.2.0" give "abc@beldalix_android_1.2.0".
        return appEnvironment.application.resources.getString(R.string.channel_id) + "@beldalix_android_" + appEnvironment.appVersionName
    }
}
