package app.scheduler.holders;

import io.reactivex.internal.schedulers.q_2;

/**
 * Holds one shared q_2 instance, created when this class is first loaded.
 */
public abstract class SchedulerHolderD {

    public static final q_2 scheduler = new q_2();
}
