/*
 * Binds the set, get and remove storage URIs to storageSave, storageRead and storageRemove,
 * passing the host and params through unchanged.
 */
package com.beldalix.boost.web.plugin

/**
 * Referencing the object registers the storage routes once.
 */
object StorageModule {
    init {
        WebApiRegister.register("modulecenter://storage/set") { host, params -> storageSave(host, params) }
        WebApiRegister.register("modulecenter://storage/get") { host, params -> storageRead(host, params) }
        WebApiRegister.register("modulecenter://storage/remove") { host, params -> storageRemove(host, params) }
    }
}
