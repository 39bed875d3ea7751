package com.beldalix.fleamarket

import com.beldalix.core.util.ContextScope
import com.beldalix.core.util.Coroutines
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.O_2
import kotlinx.coroutines.launch

abstract class BaseScopeModel {
  val scope = ContextScope(O_2.a)

  /**
   * Each runner is built on first access and given this model.
   */
  val scopeRunner by lazy(LongLifeCycleWebModelScopeRunner(this))

  val scopeUIRunner by lazy(LongLifeCycleWebModelScopeUIRunner(this))

  val subRunner by lazy(LongLifeCycleWebModelSubRunner(this))

  val scopeAsyncRunner by lazy(LongLifeCycleWebModelScopeAsyncRunner(this))

  val scopeUIAsyncRunner by lazy(LongLifeCycleWebModelScopeUIAsyncRunner(this))

  /**
   * Launches block in scope with extra context added. The returned Job can cancel it.
   */
  fun launchScope(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(
    O_2.a + Coroutines.runner
  ) {
    block()
  }
}
