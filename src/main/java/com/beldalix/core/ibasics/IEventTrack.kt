/*
 * Declares an event-tracking module with no members beyond those of IModule.
 */
package com.beldalix.core.ibasics

import com.beldalix.core.base.IModule

interface IEventTrack: IModule {

}
