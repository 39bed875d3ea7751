// Stand-in for the network SDK's error statistic (anet.channel.statist): one error, as reported.
package anet.channel.statist

class ExceptionStatistic(@JvmField val code: Int, @JvmField val message: String?, @JvmField val type: String?)
