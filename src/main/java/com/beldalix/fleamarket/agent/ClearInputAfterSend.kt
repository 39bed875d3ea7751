/*
 * Resets the send UI after a message goes out by clearing typed text, emptying selected images and
 * hiding the keyboard.
 */
package com.beldalix.fleamarket.agent

// 发送后的清理回调（清空输入、关闭键盘）
internal class ClearInputAfterSend(
    private val inputView: AgentInputView,
    private val webModel: AgentWebViewModel
) : () -> Unit {
    override fun invoke() {
        // A null text leaves nothing to clear.
        inputView.inputEditText.text?.clear()
        webModel.selectedLiveData.value = arrayListOf()
        inputView.hideKeyboard()
    }
}
