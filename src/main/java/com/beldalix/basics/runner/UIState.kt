/*
 * Declares two UI states: Processing and Resumed.
 */
package com.beldalix.basics.runner

enum class UIState { Processing, Resumed }
