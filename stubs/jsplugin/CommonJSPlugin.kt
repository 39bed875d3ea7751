// Stand-in for the hosted checkout SDK's page plugins (jsplugin.*, bridge.*, busadapter.*; the hosted checkout SDK isn't in the tree): plugins are
// kept by the bridge manager; no page calls them here.
package jsplugin

class CommonJSPlugin
