package androidx.credentials

import android.content.ComponentName

/**
 * Request carrying a list of credential options together with an optional origin and component.
 *
 * @throws IllegalArgumentException If [credentialOptions] is empty.
 */
class t_2(
    credentialOptions: List<*>,
    origin: String?,
    preferImmediatelyAvailable: Boolean,
    componentName: ComponentName?,
) {
    /**
     * Never empty: the check in init rejects an empty list before the object can be used.
     */
    @JvmField val a: List<*> = credentialOptions
    @JvmField val b: String? = origin
    @JvmField val c: Boolean = preferImmediatelyAvailable
    @JvmField val d: ComponentName? = componentName

    init {
        // Runs at construction, so an empty list throws IllegalArgumentException with this
        // message.
        require(credentialOptions.isNotEmpty()) { "credentialOptions should not be empty" }
    }
}
