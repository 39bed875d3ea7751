/*
 * State for an image preview screen: scene LiveData starting at PreviewScene.Common, empty loading
 * and error LiveData, a page index starting at 0, and a save flag that starts true.
 */
package com.beldalix.fleamarket.common.preview;

import androidx.lifecycle.MutableLiveData;

import com.beldalix.boost.base.BaseModel;

public final class PreviewViewModel extends BaseModel {
   public final MutableLiveData sceneLive;
   public final MutableLiveData loadingLive;
   public final MutableLiveData errorLive;
   public int pageIndex;
   public boolean imageSaveNeed = true;

   public PreviewViewModel() {
      this.sceneLive = new MutableLiveData(PreviewScene.Common);
      this.loadingLive = new MutableLiveData();
      this.errorLive = new MutableLiveData();
   }
}
