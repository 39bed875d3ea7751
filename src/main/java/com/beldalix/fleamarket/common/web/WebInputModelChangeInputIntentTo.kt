package com.beldalix.fleamarket.common.web

/**
 * 更改输入意图
 */
fun WebInputModel.changeInputIntentTo(intent: InputIntent) {
    // Passes the new intent to the model's intent value through runOnUI.
    runOnUI { this@changeInputIntentTo.intent.value = intent }
}
