/*
 * Identifies a pool by id and name, with an optional logo and tab. The four constructors fill more
 * fields in turn, and any field a constructor does not take stays null.
 */
package com.beldalix.fleamarket.dto

import com.beldalix.core.base.Navigation
import java.io.Serializable

class Pool : Serializable,Navigation {
    var id: Long? = null
    var name: String? = null

    var logo: String? = null

    var tabId: Long? = null
    var tabName: String? = null

    /**
     * Leaves logo, tabId and tabName null.
     */
    constructor(id: Long?, name: String?) {
        this.id = id
        this.name = name
    }

    constructor(id: Long?, name: String?, logo: String?) {
        this.id = id
        this.name = name
        this.logo = logo
    }

    constructor(id: Long?, name: String?, logo: String?, tabId: Long?, tabName: String?) {
        this.id = id
        this.name = name
        this.logo = logo
        this.tabId = tabId
        this.tabName = tabName
    }

    /**
     * Leaves every field null, for code that sets fields after it creates the object.
     */
    constructor()
}
