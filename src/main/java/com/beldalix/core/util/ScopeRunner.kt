package com.beldalix.core.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A runner that launches each block it is given in this scope (the chat saves and drops drafts through it). */
fun CoroutineScope.toRunner(): (suspend () -> Unit) -> Unit = { block -> launch { block() } }
