/*
 * Listener that receives either a FlowStat record or a request statistic.
 */
package flow.stat;

import anet.channel.statist.RequestStatistic;

public interface FlowStatCallback {
    void onFlowStat(FlowStat flowstat);

    void onRequestStatistic(RequestStatistic requeststatistic);
}
