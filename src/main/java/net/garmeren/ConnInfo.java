/*
 * Describes one connection target: a host and a tag, plus a strategy that supplies the protocol,
 * IP, port and heartbeat. Each getter, and toString, falls back when the strategy is null, giving
 * ConnType.DEFAULT, a null IP, port 0 and heartbeat 45000. retryCount and failCount start at zero
 * and are public counters that this class never changes.
 */
package net.garmeren;

import anet.channel.strategy.IConnStrategy;

public final class ConnInfo {
    public final IConnStrategy strategy;
    public final String host;
    public final String tag;
    public int retryCount = 0;
    public int failCount = 0;


    public ConnInfo(String host, String tag, IConnStrategy strategy) {
        this.strategy = strategy;
        this.host = host;
        this.tag = tag;
    }

    public final ConnType getProtocol() {
        return this.strategy != null ? ConnType.fromProtocol(this.strategy.getProtocol()) : ConnType.DEFAULT;
    }

    public final String getIp() {
        return this.strategy != null ? this.strategy.getIp() : null;
    }

    @Override
    public final String toString() {
        return "ConnInfo [ip=" + this.getIp() + ",port=" + (this.strategy != null ? this.strategy.getPort() : 0) + ",type=" + this.getProtocol() + ",hb" + (this.strategy != null ? this.strategy.getHeartbeat() : 45000) + "]";
    }
}
