/*
 * Open fragment base typed to PreviewViewModel for preview screens.
 */
package com.beldalix.fleamarket.common.preview

import com.beldalix.boost.base.TypedFragment

open class PreviewModelBase : TypedFragment<PreviewViewModel>()
