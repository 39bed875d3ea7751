package androidx.credentials

/**
 * Wraps a retrieved [g_2].
 */
class u_2(credential: g_2) {
    /**
     * Holds the credential exactly as passed to the constructor.
     */
    @JvmField val a: g_2 = credential
}
