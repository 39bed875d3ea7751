/*
 * Checks I18nUtil's conversion between shown prices and amounts in minor units, for a currency
 * with two fraction digits and one with none.
 */
package com.beldalix.core.util

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Prices are kept in minor units: the currency's fraction digits decide the factor. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class I18nUtilAmountTest {
    private val ctx: Application = RuntimeEnvironment.getApplication()

    @Test
    fun parsesDisplayIntoMinorUnits() {
        assertEquals(1234L, I18nUtil.parseAmount(ctx, "HK$12.34", "HKD"))
        assertEquals(1200L, I18nUtil.parseAmount(ctx, "HK$ 12.", "HKD"))
        // A third fraction digit is dropped, not rounded: 12.345 gives 1234.
        assertEquals(1234L, I18nUtil.parseAmount(ctx, "12.345", "HKD"))
        // JPY has no fraction digits, so 1500 yen stays 1500.
        assertEquals(1500L, I18nUtil.parseAmount(ctx, "JP¥1500", "JPY"))
        // A symbol with no digits, words, or an unknown currency code all give null rather than
        // zero.
        assertNull(I18nUtil.parseAmount(ctx, "HK$", "HKD"))
        assertNull(I18nUtil.parseAmount(ctx, "twelve", "HKD"))
        assertNull(I18nUtil.parseAmount(ctx, "12", "XXX"))
    }

    @Test
    fun formatsMinorUnitsWithSymbol() {
        assertEquals("HK$12.34", I18nUtil.formatAmount(ctx, "HKD", 1234L))
        // Five minor units are padded to two fraction digits.
        assertEquals("HK$0.05", I18nUtil.formatAmount(ctx, "HKD", 5L))
        assertEquals("JP¥1500", I18nUtil.formatAmount(ctx, "JPY", 1500L))
        assertNull(I18nUtil.formatAmount(ctx, "XXX", 1L))
    }
}
