package app.scheduler.holders;

import io.reactivex.internal.schedulers.NewThreadScheduler;

/**
 * Holds one shared NewThreadScheduler instance, created when this class is first loaded.
 */
public abstract class SchedulerHolderC {

    public static final NewThreadScheduler scheduler = new NewThreadScheduler();
}
