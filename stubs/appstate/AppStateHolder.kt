// Stand-in for the hosted checkout SDK's app state (appstate.AppStateHolder; the hosted checkout SDK isn't in the tree): the page's locale.
package appstate

object AppStateHolder {
    @JvmStatic var localeTag: String? = null
}
