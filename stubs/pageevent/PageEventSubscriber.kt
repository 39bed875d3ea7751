// Stand-in for the hosted checkout SDK's page event subscribers (pageevent.*; the hosted checkout SDK isn't in the tree): registered on the bus.
package pageevent

class PageEventSubscriber(vararg val kinds: Int)
