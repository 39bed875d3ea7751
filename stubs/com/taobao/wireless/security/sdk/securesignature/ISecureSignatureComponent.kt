// Stand-in for the security-guard SDK's signature component (see SecurityGuardManager).
package com.taobao.wireless.security.sdk.securesignature

import com.taobao.wireless.security.sdk.SecurityGuardParamContext

fun interface ISecureSignatureComponent {
    fun signRequest(context: SecurityGuardParamContext): String
}
