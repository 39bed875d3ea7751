// Stand-in for the hosted checkout SDK's service locator (locator.ServiceLocator; the hosted checkout SDK isn't in the tree): one instance of
// each service class, made on first use.
package locator

object ServiceLocator {
    private val services = HashMap<Class<*>, Any>()

    @JvmStatic @Synchronized
    fun get(type: Class<*>): Any = services.getOrPut(type) { type.getDeclaredConstructor().newInstance() }
}
