package app.scheduler.holders;

import io.reactivex.internal.schedulers.ComputationScheduler;

/**
 * Holds one shared ComputationScheduler instance, created when this class is first loaded.
 */
public abstract class SchedulerHolderA {

    public static final ComputationScheduler scheduler = new ComputationScheduler();
}
