/*
 * Abstract BaseScaffold subtype that adds no members of its own.
 */
package com.beldalix.boost.multimedia.component;

import com.beldalix.boost.multimedia.scaffold.BaseScaffold;

public abstract class ScaffoldComponent extends BaseScaffold {

}
