// Stand-in for the hosted checkout SDK's plugin-to-bus adapter (busadapter.BusSubscriberAdapter; the hosted checkout SDK isn't in the tree).
package busadapter

class BusSubscriberAdapter(val plugin: Any)
