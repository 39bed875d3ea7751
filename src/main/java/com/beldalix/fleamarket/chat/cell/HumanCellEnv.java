/*
 * CellInfo that forwards each of its four getters straight to the wrapped HumanChatCell. Nothing
 * is cached, so every call reflects the host's current state, and a null host makes every getter
 * throw NullPointerException.
 */
package com.beldalix.fleamarket.chat.cell;

import com.beldalix.boost.msg.MessageDO;

import androidx.lifecycle.MutableLiveData;

public final class HumanCellEnv implements CellInfo {
   public final HumanChatCell host;

   public HumanCellEnv(HumanChatCell host) {
      this.host = host;
   }

   @Override
   public final androidx.appcompat.app.AppCompatActivity getAct() {
      return this.host.getAct();
   }

   @Override
   public final int getContentWidth() {
      return this.host.getContentWidth();
   }

   @Override
   public final MessageDO getBoundMsg() {
      return this.host.getBoundMsg();
   }

   @Override
   public final MutableLiveData getDebugInfo() {
      return this.host.getDebugInfo();
   }
}
