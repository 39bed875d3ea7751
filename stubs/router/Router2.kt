// Stand-in for the hosted checkout SDK's page router (router.Router2; the hosted checkout SDK isn't in the tree): one instance, made on first use.
package router

class Router2 private constructor() {
    companion object {
        @JvmStatic val instance by lazy { Router2() }
    }
}
