// Stand-in for the network SDK's environments (anet.channel.entity).
package anet.channel.entity

enum class ENV { ONLINE, PREPARE, TEST }
