package com.beldalix.fleamarket.chat

suspend fun ChatModel.clearResendState() {
    // Assigns a new empty list, so a list read earlier from resendState is left unchanged.
    resendState.value = ArrayList<Any?>()
}
