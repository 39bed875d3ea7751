package com.beldalix.boost.web.resourceInterceptor

/**
 * Destroys the loader, then removes it from statsMap under that map's lock. Returns the removed
 * stats, or null if it was absent.
 */
internal class LoaderKeeperDestroyReader(val loader:WebImageLoader) : () -> ResourceStats? {

    override fun invoke(): ResourceStats? {
        loader.destroy()
        synchronized(LoaderKeeper.statsMap){
            return LoaderKeeper.statsMap.remove(loader)
        }
    }

}
