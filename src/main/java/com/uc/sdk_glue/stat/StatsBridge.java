/*
 * Routes core statistics into the SDK's StatsManager: install() registers a new StatsBridge as the
 * CoreStats committer, after which commit and commitOnAppropriateTime pass straight through to
 * StatsManager with their arguments unchanged.
 */
package com.uc.sdk_glue.stat;

import com.uc.core.stat.CoreStats;
import com.uc.core.stat.StatsCommitter;
import com.uc.webview.internal.stats.StatsManager;

import java.util.Map;

public final class StatsBridge implements StatsCommitter
{
    public static void install()
    {
        CoreStats.setStatsCommitter(new StatsBridge());
    }

    @Override
    public final void commit(String eventName, Map attributes)
    {
        StatsManager.commit(eventName, attributes);
    }

    @Override
    public final void commitOnAppropriateTime()
    {
        StatsManager.commitOnAppropriateTime();
    }
}
