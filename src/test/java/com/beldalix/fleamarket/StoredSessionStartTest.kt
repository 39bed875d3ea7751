package com.beldalix.fleamarket

import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainActivity
import com.beldalix.fleamarket.main.MainModel
import com.beldalix.fleamarket.main.MainTab
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoredSessionStartTest {
    /** With a session (signed in, the login screen left at the profile step) a start goes straight to the main
     *  screen; a link at start then opens its tab there. */
    @Test
    fun aStoredSessionStartsOnMainAndALinkOpensItsTab() {
        enterCode(start() as LoginActivity, "61230008")
        closeAll()
        assertEquals(MainTab.Home, ((start() as MainActivity).unitModel as MainModel).requestedTab.value)
        assertEquals(MainTab.Mine, ((start("beldalix://mine") as MainActivity).unitModel as MainModel).requestedTab.value)
    }
}
