package app.scheduler.holders;

import io.reactivex.internal.schedulers.SingleScheduler;

/**
 * Holds one shared SingleScheduler instance, created when this class is first loaded.
 */
public abstract class SchedulerHolderD {

    public static final SingleScheduler scheduler = new SingleScheduler();
}
