package com.beldalix.fleamarket.chat.cell;

import com.beldalix.boost.msg.MessageDO;

import androidx.lifecycle.MutableLiveData;

/**
 * Same forwarding as HumanCellEnv but backed by a ChatCell. Nothing is cached, so each call reads
 * the model.
 */
public final class ChatCellEnv implements CellInfo {
   public final ChatCell model;

   public ChatCellEnv(ChatCell model) {
      this.model = model;
   }

   @Override
   public final androidx.appcompat.app.AppCompatActivity getAct() {
      return this.model.getAct();
   }

   @Override
   public final int getContentWidth() {
      return this.model.getContentWidth();
   }

   @Override
   public final MessageDO getBoundMsg() {
      return this.model.getBoundMsg();
   }

   @Override
   public final MutableLiveData getDebugInfo() {
      return this.model.getDebugInfo();
   }
}
