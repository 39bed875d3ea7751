// Stand-in for the gateway SDK's remote-login registry (mtop.login): the app registers its login provider
// per client instance; the gateway stand-in asks it for the session it sends.
package mtop.login

import java.util.concurrent.ConcurrentHashMap
import mtopsdk.mtop.intf.Mtop

object LoginRegistry {
    private val providers = ConcurrentHashMap<String, LoginStatusProvider>()

    @JvmStatic fun register(mtop: Mtop, provider: LoginStatusProvider) { providers[mtop.getInstanceId()] = provider }

    @JvmStatic fun get(mtop: Mtop): LoginStatusProvider? = providers[mtop.getInstanceId()]
}
