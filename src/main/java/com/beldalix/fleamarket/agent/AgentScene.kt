/*
 * The two scenes the agent view model switches between: the main view and media selection.
 */
package com.beldalix.fleamarket.agent

enum class AgentScene {
    Main,
    MediaSelect
}
