/*
 * ResultBase carrying a single string of text data.
 */
package com.beldalix.core.ibasics

class TextPayload(val data: String) : ResultBase()
