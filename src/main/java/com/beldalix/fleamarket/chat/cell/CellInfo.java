/*
 * Read-only view of a cell's host activity, content width, bound message and debug LiveData.
 */
package com.beldalix.fleamarket.chat.cell;

import com.beldalix.boost.msg.MessageDO;

import androidx.lifecycle.MutableLiveData;

public interface CellInfo {
   androidx.appcompat.app.AppCompatActivity getAct();

   int getContentWidth();

   MessageDO getBoundMsg();

   MutableLiveData getDebugInfo();
}
