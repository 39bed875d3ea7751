/*
 * Specializes ModuleCenter by supplying a BoostModuleContext built from two objects that each
 * receive this center.
 */
package com.beldalix.boost

import com.beldalix.core.base.AppEnvironment

class BoostModuleCenter(ctx: BeldaLix, env: AppEnvironment) : ModuleCenter(ctx, env) {
    override val moduleHub =
        BoostModuleContext(
            ModuleCtxResolver(this),
            ModuleCtxByName(this),
        )
}
