/*
 * Shared base for selection screens, fixing the fragment's type to SelectViewModel.
 */
package com.beldalix.fleamarket.common.select

import com.beldalix.boost.base.TypedFragment

open class BaseSelectFragment : TypedFragment<SelectViewModel>()
