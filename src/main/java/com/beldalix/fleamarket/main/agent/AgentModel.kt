/*
 * Turns page arguments published by the enclosing MainModel into a Query for the agent tab. Only
 * arguments whose scheme is the agent home link are used; their query JSON is re-parsed as Query
 * and posted to queryData for the fragment to observe.
 */
package com.beldalix.fleamarket.main.agent

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModel
import com.beldalix.fleamarket.main.MainModel

class AgentModel: UnitModel() {
  val queryData = MutableLiveData<Query>()
  override fun afterAttached(
    ctx: Context,
    lifecycleOwner: LifecycleOwner,
    hub: UnitHub,
    parent: UnitModel?,
  ): () -> Unit {
    val afterAttached = super.afterAttached(ctx, lifecycleOwner, hub, parent)
    (this.hub?.findSuperior(this, MainModel::class.java, true) as MainModel?)?.pageArgs?.observe(lifecycleOwner) {
      if (it.scheme == "beldalix://agentHome") {
        // runCatching drops a query that fails to parse. A bad link then leaves queryData
        // unchanged instead of throwing.
        val query: com.beldalix.fleamarket.main.agent.Query? = it.query?.let { jo ->
          runCatching { JSON.parseObject(jo.toJSONString(), Query::class.java) }.getOrNull()
        }
        if (query != null) {
          queryData.value = query!!
        }
      }
    }
    return afterAttached
  }
}
