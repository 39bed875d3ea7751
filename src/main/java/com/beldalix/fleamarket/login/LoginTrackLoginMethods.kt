package com.beldalix.fleamarket.login

/**
 * The login_method values of the sign_up event.
 */
enum class LoginTrackLoginMethods {
    GOOGLE,
    TAO_BAO,
}
