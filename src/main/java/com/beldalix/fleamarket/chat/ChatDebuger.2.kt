package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.appEnv

/**
 * Debug input handler.
 */
class ChatDebuger(val chatModel: ChatModel, val activity: AppCompatActivity) {

    /**
     * Handle debug command. Returns true if input matched a debug command.
     */
    fun onInput(content: String): Boolean {
        // When the app environment is not available, no debug command is recognised and the text
        // is treated as normal input.
        if (!activity.appEnv().isAvailable()) return false
        val mon = chatModel
        // Checked top to bottom and only the first matching command runs, so reordering the
        // branches can change which command a given input triggers.
        val m1Trigger = content.B("m-1")
        // Each command runs through chatModel with this debugger passed in.
        if (m1Trigger) mon.run(ChatDebugInput1(this@ChatDebuger))
        else if (content.B("ms1")) mon.run(ChatDebugInput2(this@ChatDebuger))
        else if (content.B("mr1")) mon.run(ChatDebugInput3(this@ChatDebuger))
        else if (content.B("ms24")) mon.run(ChatDebugInput4(this@ChatDebuger))
        else if (content.B("mr24")) mon.run(ChatDebugInput5(this@ChatDebuger))
        else if (content.B("ms20")) mon.run(ChatDebugInput6(this@ChatDebuger))
        else if (content.B("mr20")) mon.run(ChatDebugInput7(this@ChatDebuger))
        else if (content.B("ms22")) mon.run(ChatDebugInput8(this@ChatDebuger))
        else if (content.B("mr22")) mon.run(ChatDebugInput9(this@ChatDebuger))
        else if (content.B("ms25")) mon.run(ChatDebugInput10(this@ChatDebuger))
        else if (content.B("mr25")) mon.run(ChatDebugInput11(this@ChatDebuger))
        else if (content.B("mr26")) mon.run(ChatDebugInput12(this@ChatDebuger))
        else if (content.B("ms26")) mon.run(ChatDebugInput13(this@ChatDebuger))
        else if (content.B("shortmr26")) mon.run(ChatDebugInput14(this@ChatDebuger))
        else if (content.B("shortms26")) mon.run(ChatDebugInput15(this@ChatDebuger))
        else if (content.B("ms27")) mon.run(ChatDebugInput16(this@ChatDebuger))
        else if (content.B("shortmr27")) mon.run(ChatDebugInput17(this@ChatDebuger))
        else if (content.B("mr27")) mon.run(ChatDebugInput18(this@ChatDebuger))
        else if (content.B("sms27")) mon.run(ChatDebugInput19(this@ChatDebuger))
        else if (content.B("smr27")) mon.run(ChatDebugInput20(this@ChatDebuger))
        else if (content.B("mr29")) mon.run(ChatDebugInput21(this@ChatDebuger))
        else if (content.B("ms29")) mon.run(ChatDebugInput22(this@ChatDebuger))
        else if (content.B("m30")) mon.run(ChatDebugInput23(this@ChatDebuger))
        else if (content.B("m36")) mon.run(ChatDebugInput24(this@ChatDebuger))
        else if (content.B("m41a")) mon.run(ChatDebugInput25(this@ChatDebuger))
        else if (content.B("m41b")) mon.run(ChatDebugInput26(this@ChatDebuger))
        else return false
        // True tells the caller the input was used as a debug command.
        return true
    }
}
