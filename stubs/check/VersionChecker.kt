// Stand-in for the hosted checkout SDK's switch checks (check.VersionChecker; the hosted checkout SDK isn't in the tree): a gateway switch
// applies only to the SDK versions it names and under its condition; the stand-in is no SDK version the
// gateway names, so no switch applies.
package check

object VersionChecker {
    @JvmStatic fun isSupported(version: String?) = false

    @JvmStatic fun conditionHolds(condition: String?) = false
}
