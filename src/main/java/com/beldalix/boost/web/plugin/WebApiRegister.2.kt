package com.beldalix.boost.web.plugin

object WebApiRegister {

    operator fun invoke(name: String, api: AbstractLSR): () -> Unit {
        // A later call with the same name replaces the api; failures are only logged.
        try {
            apis[name] = api
        } catch (t: Throwable) {
            MinLogger.log({ com.google.android.material.appbar.a.n(t, StringBuilder("Failed to register WebApi. ")) }, t)
        }
        // the returned function unregisters the api again
        return { apis.remove(name) }
    }
}
