package com.beldalix.core.base

import java.io.Serializable

/**
 * Marker for modules that are looked up by class; it is Serializable and declares no members.
 */
interface IModule : Serializable
