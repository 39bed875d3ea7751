/*
 * Holds post state: sessionId and currency must be assigned before they are read, events go
 * through eventLiveData, and stateLiveData stays null until a caller sets it.
 */
package com.beldalix.fleamarket.post

import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.modular.UnitModel
import com.beldalix.core.util.CurrencyInfo

open class PostViewModel : UnitModel() {
  lateinit var sessionId: String
  lateinit var currency: CurrencyInfo
  val eventLiveData = MutableLiveData<Any?>()

  var stateLiveData: MutableLiveData<Any?>? = null
  }
