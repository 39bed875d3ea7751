package com.beldalix.boost.modular

/**
 * Detach model from attached-scope.
 */
class UnitModelDetachAction(
    private val resetAfter: (() -> Unit)?,
    private val detach: () -> Unit,
    private val model: UnitModel,
    private val resetBefore: (() -> Unit)?,
) : () -> Unit {
    /**
     * Order is resetAfter, detach, attachedHub set to null, then resetBefore; a null reset is skipped.
     */
    override fun invoke() {
        resetAfter?.invoke()

        detach()

        model.attachedHub.value = null

        resetBefore?.invoke()
    }
}
