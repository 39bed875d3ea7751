// Stand-in for the hosted checkout SDK's url page request (pageimpl.UrlPageRequest; the hosted checkout SDK isn't in the tree).
package pageimpl

import page.PageRequest

class UrlPageRequest(url: String) : PageRequest(url)
