package com.beldalix.boost.widget

/**
 * Forwards the completion cause of the bottom sheet dismissal to the whenDismiss block.
 * 把 bottom sheet 关闭完成时的异常原因转交给 whenDismiss 回调。
 */
internal class SheetDismissCauseForwarder(
    private val block: (Throwable?) -> Unit
) : (Throwable?) -> Unit {

    /**
     * A null e means the dismissal completed without an exception.
     */
    override fun invoke(e: Throwable?) {
        block(e)
    }
}
