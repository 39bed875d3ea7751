/*
 * Lazily creates one AgentWebViewModel for each web view, prepares it with that view and caches it
 * in props. The view's lock keeps two concurrent first calls from creating two models.
 */
package app.util

import com.beldalix.fleamarket.LongLifeCycleWebView
import com.beldalix.fleamarket.agent.AgentWebViewModel

val LongLifeCycleWebView.agentWebViewModel: AgentWebViewModel
    get() {
        synchronized(this) {
            var result: AgentWebViewModel? = props.get("AgentWebViewModel.model") as? AgentWebViewModel
            if (result == null) {
                result = AgentWebViewModel()
                result.prepare(this)
                props["AgentWebViewModel.model"] = result
            }
            return result
        }
    }
