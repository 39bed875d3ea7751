/*
 * Abstract Scaffold subtype adding nothing; ScaffoldComponent builds on it.
 */
package com.beldalix.boost.multimedia.scaffold;

public abstract class BaseScaffold extends Scaffold {

}
