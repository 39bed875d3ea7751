/*
 * Counts unconfirmed attempts in a locked file so that, after three of them, an operation is
 * refused until a day (86400 seconds) has passed since the last stored time. Construction reads
 * the record and decides whether the attempt is admitted; an admitted attempt increments the count
 * and stores it with the current time in seconds. recordSuccess is the only path that writes the
 * count back to zero, and it also releases the lock. The expected sequence is construct, check
 * isAllowed, run the operation, then call recordSuccess.
 */
package com.uc.media.util;

public final class FaultMonitor extends FileLocker {


    private int failCount;
    private final int maxFailures = 3;
    private final int retryIntervalSeconds = 86400;
    private long lastOperatorTime = System.currentTimeMillis() / 1000;

    /**
     * Starts true, so when the file lock could not be taken loadState changes nothing and
     * isAllowed still returns true.
     */
    private boolean allowed = true;



    private void loadState() {
        if (this.fileLock != null) {
            try {
                if (this.file.length() >= 8) {
                    this.failCount = this.file.readInt();
                    this.lastOperatorTime = this.file.readLong();
                }
            } catch (Throwable e) {
                Logger2.log(android.util.Log.ERROR, "ucmedia.FaultMonitor", "read from " + this.path + " failed: " + e);
            }
            long curTime = System.currentTimeMillis() / 1000;
            if (this.failCount < 0) {
                this.failCount = 0;
            }
            // A timestamp ahead of the clock is pulled back to now, so a clock that moved
            // backwards cannot stretch the wait.
            if (this.lastOperatorTime > curTime) {
                this.lastOperatorTime = curTime;
            }
            // Example: a stored count of 3 written 90000 seconds ago is reset to 0, admitted and
            // stored as 1; the same record only 3600 seconds old stays refused.
            if (this.failCount >= this.maxFailures && curTime - this.lastOperatorTime >= ((long) this.retryIntervalSeconds)) {
                Logger2.debug("ucmedia.FaultMonitor", "invalid - had operator count: " + this.failCount + ", last operator time: " + this.lastOperatorTime);
                Logger2.log(android.util.Log.INFO, "ucmedia.FaultMonitor", "time to retry");
                this.failCount = 0;
            }
            this.allowed = this.failCount < this.maxFailures;
            if (this.allowed) {
                Logger2.debug("ucmedia.FaultMonitor", "valid - had operator count: " + this.failCount + ", last operator time: " + this.lastOperatorTime);
                this.failCount++;
                if (this.fileLock != null) {
                    try {
                        this.file.seek(0);
                        this.file.writeInt(this.failCount);
                        this.file.writeLong(curTime);
                        return;
                    } catch (Throwable e2) {
                        Logger2.log(android.util.Log.ERROR, "ucmedia.FaultMonitor", "write to " + this.path + " failed: " + e2);
                        return;
                    }
                }
                return;
            }
            Logger2.log(android.util.Log.WARN, "ucmedia.FaultMonitor", "invalid - had operator count: " + this.failCount + ", last operator time: " + this.lastOperatorTime);
            return;
        }
        Logger2.log(android.util.Log.ERROR, "ucmedia.FaultMonitor", "init with " + this.path + " failed.");
    }

    public FaultMonitor(String filePath) {
        super(filePath);
        loadState();
    }

    public final void recordSuccess() {
        if (this.allowed) {
            long curTime = System.currentTimeMillis() / 1000;
            if (this.fileLock != null) {
                try {
                    this.file.seek(0);
                    this.file.writeInt(0);
                    this.file.writeLong(curTime);
                } catch (Throwable e) {
                    Logger2.log(android.util.Log.ERROR, "ucmedia.FaultMonitor", "write to " + this.path + " failed: " + e);
                }
            }
        }
        // The lock is released whether or not the attempt was admitted.
        release();
    }

    public final boolean isAllowed() {
        return this.allowed;
    }
}
