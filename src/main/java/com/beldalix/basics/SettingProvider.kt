/*
 * Declares an abstract provider that keeps its Settings as ownSettings.
 */
package com.beldalix.basics

import com.beldalix.core.ibasics.SettingKey

abstract class SettingProvider(val ownSettings: Settings, key: SettingKey<*>) : SimpleSettingProvider(ownSettings, key)
