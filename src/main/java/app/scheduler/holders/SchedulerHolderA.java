package app.scheduler.holders;

import io.reactivex.internal.schedulers.d_2;

/**
 * Holds one shared d_2 instance, created when this class is first loaded.
 */
public abstract class SchedulerHolderA {

    public static final d_2 scheduler = new d_2();
}
