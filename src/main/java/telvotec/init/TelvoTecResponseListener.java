/*
 * ResourceResponseCallback implementation that declares no members of its own.
 */
package telvotec.init;

import com.taobao.zcache.ResourceResponseCallback;

public final class TelvoTecResponseListener implements ResourceResponseCallback {
}
