package com.beldalix.boost

internal class TtidLazy(private val appEnvironment: BeldaLixEnv) : Function0<String> {
    override fun invoke(): String {
        // Example: channel id "abc" and region "cn" give "abc@beldalix_android_cn".
        return appEnvironment.application.resources.getString(R.string.channel_id) + "@beldalix_android_" + appEnvironment.region
    }
}
