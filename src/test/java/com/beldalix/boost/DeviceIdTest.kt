package com.beldalix.boost

import com.beldalix.core.util.ContextScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceIdTest {
    @Test
    fun deviceIdStaysTheSameAcrossTwoStarts() {
        val app = RuntimeEnvironment.getApplication() as BeldaLix
        val first = app.appEnv.utdid
        // A second start makes its environment anew; the id comes from where the first start kept it.
        val second = BeldaLixEnv(app, ContextScope(Dispatchers.Default), app.appEnv).utdid
        assertEquals(first, second)
    }
}
