/*
 * UnitModel subclass that adds no members of its own.
 */
package com.beldalix.fleamarket.post;

import com.beldalix.boost.modular.UnitModel;

public final class PostModule extends UnitModel {
}
