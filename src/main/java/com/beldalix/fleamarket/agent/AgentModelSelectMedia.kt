/*
 * Switches the agent scene to media selection and changes no other state.
 */
package com.beldalix.fleamarket.agent

internal suspend fun AgentViewModel.selectMedia() {
    sceneLive.value=AgentScene.MediaSelect

}
