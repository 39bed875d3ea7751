/*
 * Marks detail modules as a common abstract subtype of UnitFragment.
 */
package com.beldalix.fleamarket.main.pool.detail

import com.beldalix.boost.modular.UnitFragment

abstract class BaseDetailModule : UnitFragment()
