package app.scheduler.holders;

import io.reactivex.internal.schedulers.j_2;

/**
 * Holds one shared j_2 instance, created when this class is first loaded.
 */
public abstract class SchedulerHolderC {

    public static final j_2 scheduler = new j_2();
}
