/*
 * Empty serializable marker that broadcasts carry to request a notification refresh.
 */
package com.beldalix.fleamarket.main.msg

import java.io.Serializable

internal class MsgTabNotificationRefreshNeed : Serializable
