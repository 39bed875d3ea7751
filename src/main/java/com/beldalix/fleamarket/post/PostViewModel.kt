package com.beldalix.fleamarket.post

import androidx.lifecycle.Q_2
import com.beldalix.boost.modular.UnitModel
import com.beldalix.core.util.CurrencyInfo

open class PostViewModel : UnitModel() {
  /**
   * Reading before assignment throws UninitializedPropertyAccessException.
   */
  lateinit var sessionId: String
  lateinit var currency: CurrencyInfo
  val eventLiveData = Q_2<Any?>()

  var stateLiveData: Q_2<Any?>? = null
  }
