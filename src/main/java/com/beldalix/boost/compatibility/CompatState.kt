/*
 * Case outcomes; Unknown is CaseRecord's initial value, and a disconnect reports Fuzz.
 */
package com.beldalix.boost.compatibility

enum class CompatState {
    Unknown, Good, Bad, Fuzz
}
