package com.beldalix.fleamarket.main.pool.modal

/** The answer field of a pool's join application: its hint, whether an answer is required, and its length cap. */
class TextSpec(val hint: String, val required: Boolean, val maxLength: Int = 50)
