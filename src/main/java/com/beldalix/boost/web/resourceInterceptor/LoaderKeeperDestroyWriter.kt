package com.beldalix.boost.web.resourceInterceptor

/**
 * Destroys the loader, then removes it from readers under that map's lock. Returns null if it was
 * absent.
 */
class LoaderKeeperDestroyWriter(val loader:WebImageLoader) : () -> ResourceStats? {

    override fun invoke(): ResourceStats? {
        loader.destroy()
        synchronized(LoaderKeeper.readers){
            return LoaderKeeper.readers.remove(loader)
        }
    }

}
