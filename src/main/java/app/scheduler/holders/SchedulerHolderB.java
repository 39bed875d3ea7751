package app.scheduler.holders;

import io.reactivex.internal.schedulers.IoScheduler;

/**
 * Holds one shared IoScheduler instance, created when this class is first loaded.
 */
public abstract class SchedulerHolderB {

    public static final IoScheduler scheduler = new IoScheduler();
}
