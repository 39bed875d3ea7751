package com.beldalix.core.ibasics

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * Every profile field is a String that may be null, and implementations must also be Serializable.
 */
interface UserInfo : IHubState , Serializable, Navigation {
    val id: String?
    val nick: String?
    val name: String?
    val bio: String?
    val phoneNumber: String?
    val givenName: String?
    val familyName: String?
    val gender: String?
    val birthday: String?
    val avatarUrl : String?
}
