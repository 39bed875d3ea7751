/*
 * A task that suspends on a Context and returns a T.
 */
package com.beldalix.core.ibasics

import android.content.Context
import com.beldalix.core.base.Navigation

interface SmartRunAble<T> : Navigation {
    suspend fun run(ctx: Context): T
}
