/*
 * Checks that the module hub hands a module only to a module whose ModuleDependencies annotation
 * lists its interface. Two local modules differ only in that annotation, and both are built over
 * the app's module center.
 */
package com.beldalix.boost

import com.beldalix.core.base.ModuleBase
import com.beldalix.core.base.ModuleContext
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.IStateHub
import modules.ModuleDependencies
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@ModuleDependencies(iModules = [IStateHub::class])
private class DeclaringModule(ctx: ModuleContext) : ModuleBase(ctx)

private class UndeclaringModule(ctx: ModuleContext) : ModuleBase(ctx)

@RunWith(RobolectricTestRunner::class)
class ModuleCenterDependencyTest {
    @Test
    fun aModuleIsHandedOnlyToADeclaredDependant() {
        val center = moduleCenter(RuntimeEnvironment.getApplication())

        // The declaring module gets the very instance the center holds.
        assertSame(center.stateHub, DeclaringModule(center.moduleHub).requireModule(IStateHub::class))
        assertThrows(Exception::class.java) { DeclaringModule(center.moduleHub).requireModule(INet::class) }
        // Without the annotation the same request fails, even for an interface the center has.
        assertThrows(Exception::class.java) { UndeclaringModule(center.moduleHub).requireModule(IStateHub::class) }
    }
}
