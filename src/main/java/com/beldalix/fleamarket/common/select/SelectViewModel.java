/*
 * State for a selection screen: LiveData for the result, scene and state, plus plain fields for
 * the action button and the selection limits.
 */
package com.beldalix.fleamarket.common.select;

import androidx.lifecycle.MutableLiveData;

import com.beldalix.boost.base.BaseModel;

import java.util.List;

public final class SelectViewModel extends BaseModel {
   public final MutableLiveData resultLive;
   public final MutableLiveData sceneLive;
   public final MutableLiveData stateLive;
   public boolean enabled;
   public String buttonText;
   public int minCount;
   public int maxCount;
   public boolean allowMulti;
   public boolean showCount;
   public boolean visible;
   public List selectedItems;

   public SelectViewModel() {
      this.resultLive = new MutableLiveData();
      this.sceneLive = new MutableLiveData(SelectScene.Common);
      this.stateLive = new MutableLiveData();
      this.enabled = true;
      this.buttonText = "Next";
      // Both bounds start at 1, so by default exactly one item is selected; allowMulti and
      // showCount stay false and selectedItems stays null until set.
      this.minCount = 1;
      this.maxCount = 1;
      this.visible = true;
   }
}
