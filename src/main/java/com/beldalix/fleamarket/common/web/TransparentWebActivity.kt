/*
 * Declares an internal activity that inherits everything from CommonWebActivity unchanged.
 */
package com.beldalix.fleamarket.common.web

internal class TransparentWebActivity : CommonWebActivity()
