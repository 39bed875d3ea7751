/*
 * Records each received process handle in the view model's uploadedMediaById map under its id,
 * replacing any earlier handle with that id.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.boost.multimedia.scaffold.ProcessHandle

internal class PrepareHandlesCollector(private val viewModel: AgentWebViewModel) : (List<ProcessHandle>) -> Unit {
    override fun invoke(handles: List<ProcessHandle>) {
        handles.forEach { value ->
            viewModel.uploadedMediaById[value.id] = value
        }
    }
}
