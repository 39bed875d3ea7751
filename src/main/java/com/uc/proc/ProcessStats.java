/*
 * Gathers timings and state for one ChildProcess and uploads them as a single comma-separated
 * key:value record through StatRecord. onEvent stamps the time of selected launch events. On a
 * final or failure event it calls commit, which reads the owner's type, index, modes, error, pid
 * and generation, turns the stamps into durations and uploads content. Event 3 starts a new launch
 * by clearing the stamps. onStart records per-attempt flags, the bids string and a delay, and
 * counts non-core starts.
 */
package com.uc.proc;

import android.text.TextUtils;

import com.uc.core.stat.StatRecord;

import org.chromium.base.ApplicationStatus;

final class ProcessStats extends StatRecord {
    private final String tag;
    private final ChildProcess owner;

    private long startTime;
    private long event7Time;
    private long event8Time;
    private long event17Time;
    private long event23Time;
    private long event25Time;
    private long event34Time;
    private long event30Time;
    private boolean foreground;

    private int lastMode = -1;
    private String bids;
    private long delay;
    private int lastReal = -1;
    private int lastSecond = -1;
    private int count;
    public ProcessStats(ChildProcess childProcess) {
        this.tag = childProcess.serviceSetting + ".stats";
        this.owner = childProcess;
        this.reset();
    }

    /**
     * isCore sets lastSecond and isStamp sets lastReal. For a non-core start, delay runs from the
     * later of event 34 and ApplicationStatus.d(): event34Time 5000, d() 4000 and now 5300 give
     * 300.
     */
    public final void onStart(boolean isCore, boolean isStamp, String bids) {
        this.lastSecond = isCore ? 1 : 0;
        this.lastReal = isStamp ? 1 : 0;
        this.bids = bids;

        if (!isCore) {
            long time = ApplicationStatus.d();
            if (this.event34Time > time) {
                this.delay = System.currentTimeMillis() - this.event34Time;
            } else {
                this.delay = System.currentTimeMillis() - time;
            }
            ++this.count;
        } else {
            this.delay = 0L;
        }

    }

    public final void onEvent(int eventType) {

        switch(eventType) {
            case 3:
                this.reset();
                // Captured once at launch start and reported as br; commit reads the current value
                // separately for ro.
                this.foreground = !ApplicationStatus.g();
                this.startTime = System.currentTimeMillis();
                break;
            case 7:
                this.event7Time = System.currentTimeMillis();
                break;
            case 8:
                this.event8Time = System.currentTimeMillis();
                break;
            case 17:
                this.event17Time = System.currentTimeMillis();
                break;
            case 23:
                this.event23Time = System.currentTimeMillis();
                break;
            case 25:
                this.event25Time = System.currentTimeMillis();
                break;
            case 30:
            case 47:
            case 52:
                this.event30Time = System.currentTimeMillis();
                break;
            case 34:
                // Event 34 commits with the owner's current real mode and leaves lastMode alone;
                // every other committing event passes -1 and records itself in lastMode.
                this.event34Time = System.currentTimeMillis();
                this.commit(this.owner.getRealMode());
                break;
            case 38:
            case 53:
                this.lastMode = eventType;
                this.commit(-1);
                break;
            case 5:
            case 6:
            case 10:
            case 12:
            case 13:
            case 18:
            case 19:
            case 26:
            case 27:
            case 40:
            case 41:
            case 42:
            case 43:
                // 状态设置到100以上
                this.lastMode = eventType + 100;
                this.commit(-1);
        }

    }

    /**
     * Unset stamps are -1, so each duration is 0 until its ending event is stamped; startTime 1000
     * with event7Time 1250 gives b:250.
     */
    private void commit(int realMode) {
        long fg = this.foreground ? 1L : 0L;
        long bg = ApplicationStatus.g() ? 1L : 0L;
        long c0 = (long)this.owner.type;
        long c1 = (long)this.owner.index;
        long c2 = ServiceUtils.isCoreStampUpdated() ? 1L : 0L;
        long c3 = (long)this.owner.desiredMode;
        long c4 = (long)realMode;
        long c5 = (long)this.owner.getErrorCode();
        long c6 = (long)this.lastMode;
        long c7 = (long)this.owner.pid;
        long c8 = (long)this.owner.generation;
        long c9 = (long)this.lastReal;
        long c10 = (long)this.lastSecond;
        long c11 = ServiceConfig.isEnabled() ? 1L : 0L;
        long c12 = this.event7Time > 0L ? this.event7Time - this.startTime : 0L;
        long c13 = this.event17Time > 0L ? this.event17Time - this.event8Time : 0L;
        long c14 = this.event25Time > 0L ? this.event25Time - this.event23Time : 0L;
        long c15;
        // p runs to event 34 from event 30, which 47 and 52 also stamp, when desired and real mode
        // differ; otherwise it runs from event 25, or from 0 when 25 is unset, making p the raw
        // event 34 timestamp.
        if (this.event34Time > 0L) {
            if (this.owner.desiredMode != this.owner.getRealMode()) {
                c15 = this.event34Time - this.event30Time;
            } else {
                long max = Math.max(0L, this.event25Time);
                c15 = this.event34Time - max;
            }
        } else {
            c15 = 0L;
        }

        StringBuilder sb;
        // An owner without a name reports only index, type, desired mode and error.
        if (!this.owner.hasName()) {
            sb = new StringBuilder(64);
            sb.append("i:");
            sb.append(c1);
            sb.append(",t:").append(c0);
            sb.append(",d:").append(c3);
            sb.append(",w:").append(c5).append(',');
        } else {
            sb = new StringBuilder(128);
            sb.append("i:");
            sb.append(c1);
            sb.append(",t:").append(c0);
            sb.append(",f:").append(c2);
            sb.append(",d:").append(c3);
            sb.append(",r:").append(c4);
            sb.append(",w:").append(c5);
            sb.append(",y:").append(c7);
            sb.append(",z:").append(c8);
            sb.append(",e:").append(c6);
            sb.append(",br:").append(fg);
            sb.append(",bcc:").append(this.count);
            sb.append(",ro:").append(bg);
            sb.append(",a:").append(c9);
            sb.append(",o:").append(c10);
            sb.append(",os:").append(c11);
            sb.append(",bct:").append(this.delay);
            sb.append(",b:").append(c12);
            sb.append(",c:").append(c13);
            sb.append(",s:").append(c14);
            sb.append(",p:").append(c15).append(',');
            if (!TextUtils.isEmpty(this.bids)) {
                sb.append("bids");
                sb.append(':');
                sb.append(this.bids);
                sb.append(',');
            }
        }

        // Keyed on why, not getErrorCode; the version is cut at the first '-' or, failing that,
        // the first space, so "4.14.116-perf" becomes "4.14.116".
        if (28 == this.owner.why) {
            sb.append("los:");
            String ver = System.getProperty("os.version").trim();
            String[] arr = ver.split("-");
            if (arr == null || arr.length < 2) {
                arr = ver.split(" ");
            }

            if (arr != null && arr.length >= 2) {
                ver = arr[0];
            }

            sb.append(ver);
            sb.append(',');
        }

        // Every branch ends with a comma, so dropping the last character removes the trailing
        // separator.
        sb.setLength(sb.length() - 1);
        this.content = sb.toString();
        if (LogConfig.enabled) {
            ProcessLog.info(this.tag, "commit - proc_stats: {%s}", this.content);
        }

        super.upload();

        // count keeps adding up across commits until one happens while ApplicationStatus.g() is
        // true.
        if (ApplicationStatus.g()) {
            // Reset the count to be reported
            this.count = 0;
        }
    }

    @Override
    public final void reset() {

        content = null;
        this.foreground = false;

        this.startTime = -1L;
        this.event7Time = -1L;
        this.event8Time = -1L;
        this.event17Time = -1L;
        this.event23Time = -1L;
        this.event25Time = -1L;
        this.event34Time = -1L;
        this.event30Time = -1L;
    }

}
