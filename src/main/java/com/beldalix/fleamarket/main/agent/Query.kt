/*
 * AgentModel parses agent-home link query JSON into this; saiHiSrc may be null.
 */
package com.beldalix.fleamarket.main.agent

import com.beldalix.core.base.Navigation
import java.io.Serializable

class Query : Navigation, Serializable {
  /**
   * 外部来源
   */
  var saiHiSrc: String? = null
}
