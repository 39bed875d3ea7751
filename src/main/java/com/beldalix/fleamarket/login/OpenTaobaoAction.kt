/*
 * Calls model.openUrl with the supplied context and one fixed address.
 */
package com.beldalix.fleamarket.login

import android.content.Context

class OpenTaobaoAction(private val model: LoginModel) : (Context) -> Unit {
    override fun invoke(context: Context) = model.openUrl(context, "https://www.taobao.com")
}
