package com.beldalix.boost.web.resourceInterceptor

/**
 * Destroys the loader, then removes it from recordMap under that map's lock. Returns the removed
 * record, or null if it was absent.
 */
internal class LoaderKeeperDestroyWriter(val loader:WebImageLoader) : () -> ResourceRecord? {

    override fun invoke(): ResourceRecord? {
        loader.destroy()
        synchronized(LoaderKeeper.recordMap){
            return LoaderKeeper.recordMap.remove(loader)
        }
    }

}
