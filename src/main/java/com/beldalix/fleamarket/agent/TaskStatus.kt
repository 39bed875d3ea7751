/*
 * Read-only pair of an enabled flag and a status string.
 */
package com.beldalix.fleamarket.agent

class TaskStatus(val enabled: Boolean, val taskStatus: String)
