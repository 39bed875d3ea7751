// Stand-in for the gateway SDK's login request (mtop.login): where the outcome of a login that the SDK
// asked for is sent (911101 success, 911102 failure, 911103 cancel).
package mtop.login

import android.os.Handler

class LoginRequest(@JvmField val handler: Handler?)
