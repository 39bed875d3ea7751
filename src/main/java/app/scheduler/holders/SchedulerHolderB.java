package app.scheduler.holders;

import io.reactivex.internal.schedulers.i_2;

/**
 * Holds one shared i_2 instance, created when this class is first loaded.
 */
public abstract class SchedulerHolderB {

    public static final i_2 scheduler = new i_2();
}
