/*
 * Connection-event listener whose behaviour is chosen by a kind code fixed at construction; owner
 * and target are cast to types that depend on that kind. With kind 0, a session event becomes a
 * strategy event carrying a flag and an optional detail, and it goes to the strategy center only
 * when the session's stats were reported. Any other kind handles an HTTP/3 detection result: it
 * records the outcome, commits a detection stat and sends a probe request. A failed detection can
 * instead be deferred by setting the shared pending flag.
 */
package app.netconfig;

import anet.channel.statist.Http3DetectStat;
import app.http3.ConnectionInfo;
import app.http3.Http3Detector;
import app.identity.IdGenerator;
import app.stats.StatReporter;
import app.util.Logger2;
import app.util.ParsedUrl;
import net.garmeren.ConnEventListener;
import net.garmeren.EventPayload;

public final class SessionEventHandler implements ConnEventListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    public SessionEventHandler(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onEvent(BaseResponder response, int eventType, EventPayload eventData) {
        boolean enabled = true;
        // Kind 0 expects owner to be a SceneModel2 and target a BaseResponder; every other kind
        // expects a ConnectionInfo and an IConnStrategy.
        switch (this.kind) {
            case 0:
                Logger2.debug("awcn.SessionRequest", "Receive session event", null, "eventType", Integer.valueOf(eventType));
                anet.channel.strategy.a event = new anet.channel.strategy.a();
                // Only event type 512 sets the flag; every other type leaves it at its default.
                if (eventType == 512) {
                    event.a = true;
                }
                DescModel desc = ((SceneModel2) this.owner).desc;
                if (desc != null) {
                    event.b = desc.detail;
                }
                BaseResponder session = (BaseResponder) this.target;
                // Without the isReported flag the event is only logged and is never forwarded.
                if (response.sessionStat.isReported) {
                    anet.channel.strategy.StrategyCenter.getInstance().notifyConnEvent(session.host, session.port, event);
                    return;
                } else {
                    Logger2.info("awcn.SessionRequest", "isReported is false!,we will not report to StrategyCenter", session.seq);
                    return;
                }
            default:
                ConnectionInfo info = (ConnectionInfo) this.owner;
                // Only event type 1 counts as success. For example, type 2 gives enabled false and
                // ret 0.
                if (eventType != 1) {
                    enabled = false;
                }
                // The pending flag is cleared first, so it ends up true only when the deferral
                // branch below runs.
                Http3Detector.pending = false;
                // In the background a failed detection is deferred instead of reported
                if (!AppState.isActive() || enabled) {
                    String uniqueId = IdGenerator.generate(info.source);
                    Object[] args = new Object[]{"uniqueId", uniqueId, "enable", Boolean.valueOf(enabled)};
                    Logger2.info("awcn.Http3ConnDetector", "enable http3", null, args);
                    // The result is stored under an ID derived from the connection source, so
                    // later lookups for the same source read this outcome.
                    Http3Detector.store.put(uniqueId, enabled);
                    response.setEnabled(false);
                    Http3DetectStat stat = new Http3DetectStat(Http3Detector.statKey, (anet.channel.strategy.IConnStrategy) this.target);
                    stat.ret = enabled ? 1 : 0;
                    // An error code is attached only to failed results, and only when payload data
                    // exists.
                    if (!enabled && eventData != null) {
                        stat.code = eventData.code;
                    }
                    stat.isBg = AppState.isActive() ? "bg" : "fg";
                    StatReporter.instance.commitStat(stat);
                    // After a result is recorded, a probe is sent to a fixed HTTPS address with
                    // arguments 1 and 0L.
                    Http3ProbeSender.getInstance().send(ParsedUrl.parse("https://guide-acs.m.taobao.com"), 1, 0L);
                    return;
                }
                // The result is deferred and not stored, and no stat is committed.
                Http3Detector.pending = true;
                return;
        }
    }
}
