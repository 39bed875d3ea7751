/*
 * Marks hub state as a Navigation type with no added members.
 */
package com.beldalix.core.ibasics

import com.beldalix.core.base.Navigation

interface IHubState : Navigation
