package com.beldalix.fleamarket.chat.cell;

import com.beldalix.boost.msg.MessageDO;

import androidx.lifecycle.MutableLiveData;

/**
 * Same forwarding as HumanCellEnv but backed by a ChatCell. Nothing is cached, so each call reads
 * the host.
 */
public final class ChatCellEnv implements CellInfo {
   public final ChatCell host;

   public ChatCellEnv(ChatCell host) {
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
