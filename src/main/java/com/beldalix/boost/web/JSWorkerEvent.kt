/*
 * Base of a closed, serializable family of worker events, each with a string id.
 */
package com.beldalix.boost.web

import java.io.Serializable

sealed class JSWorkerEvent(val id: String) : Serializable
