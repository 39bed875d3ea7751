// Stand-in for the hosted checkout SDK (checkout.CheckoutSdk; the SDK's own code in src/main/java/checkout
// stays out of the build): payment is a stand-in here, so preloading only keeps what each product scene
// was preloaded with; no checkout page is fetched.
package checkout

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object CheckoutSdk {
    val preloaded = ConcurrentHashMap<String, JSONObject>()

    @JvmStatic
    fun preloadCheckout(context: Context, productScene: String, options: JSONObject) {
        preloaded[productScene] = options
    }
}
