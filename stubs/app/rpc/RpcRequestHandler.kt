// Stand-in for the hosted checkout SDK's request interceptors (app.rpc.RpcRequestHandler; the SDK's own
// version stays out of the build): added to the SDK's HTTP agent, which sends nothing here.
package app.rpc

class RpcRequestHandler(val kind: Int)
