/*
 * Gives subclasses one coroutine scope on Dispatchers.IO and several runners, each built on first
 * access from this model. launchScope starts a block in that scope on IO, with the imported runner
 * added to the coroutine context.
 */
package com.beldalix.fleamarket

import com.beldalix.core.util.ContextScope
import com.beldalix.core.util.runner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseScopeModel {
  val scope = ContextScope(Dispatchers.IO)

  val scopeRunner by lazy(ScopeRunner(this))

  val scopeUIRunner by lazy(ScopeUIRunner(this))

  val subRunner by lazy(SubRunner(this))

  val scopeAsyncRunner by lazy(ScopeAsyncRunner(this))

  val scopeUIAsyncRunner by lazy(ScopeUIAsyncRunner(this))

  fun launchScope(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(
    Dispatchers.IO + runner
  ) {
    block()
  }
}
