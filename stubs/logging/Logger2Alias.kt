// Stand-in for the hosted checkout SDK's second logger (logging.Logger2Alias; the hosted checkout SDK isn't in the tree): to logging.Logger2.
package logging

object Logger2Alias {
    @JvmStatic fun debug(tag: String?, msg: String?) = Logger2.debug(tag, msg)
    @JvmStatic fun info(tag: String?, msg: String?) = Logger2.info(tag, msg)
    @JvmStatic fun error(tag: String?, msg: String?) = Logger2.error(tag, msg)
}
