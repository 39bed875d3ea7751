package app.scheduler.holders;

import app.scheduler.core.WorkScheduler;
import app.scheduler.tasks.SchedulerTask;
import app.util.CommonUtils;

import io.reactivex.internal.schedulers.t_2;

public abstract class ResourceHolder {

    public static final WorkScheduler firstTask;

    public static final WorkScheduler secondTask;

    static {
        // These calls run once, in this order, during class initialization. The results of tasks 5
        // and 4 are discarded.
        CommonUtils.callSchedulerSafely(new SchedulerTask(5));
        firstTask = CommonUtils.callSchedulerSafely(new SchedulerTask(2));
        secondTask = CommonUtils.callSchedulerSafely(new SchedulerTask(3));
        // reading the field makes sure t_2 is initialized at this point
        int ignored = t_2.o;
        CommonUtils.callSchedulerSafely(new SchedulerTask(4));
    }

}
