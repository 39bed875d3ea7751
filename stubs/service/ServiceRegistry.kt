// Stand-in for the hosted checkout SDK's view services (service.*, locator.*; the hosted checkout SDK isn't in the tree): the inline card view is
// an android.webkit.WebView that loads the page's address.
package service

import android.view.View
import android.webkit.WebView
import page.ViewRequest

class ViewFactory {
    fun prepare(request: ViewRequest): String = request.pageRequest.url

    fun create(request: ViewRequest, url: String): View = WebView(request.context).apply { loadUrl(url) }
}

class ServiceRegistry {
    fun getFactory(request: ViewRequest) = ViewFactory()
}
