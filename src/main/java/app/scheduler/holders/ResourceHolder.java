/*
 * Runs five setup steps once, when the class is first loaded: SchedulerTask codes 5, 2, 3 and 4
 * through CommonUtils.callSchedulerSafely, with a TrampolineScheduler lookup between 3 and 4,
 * keeping only the results for codes 2 and 3.
 */
package app.scheduler.holders;

import app.scheduler.core.WorkScheduler;
import app.scheduler.tasks.SchedulerTask;
import app.util.CommonUtils;

import io.reactivex.internal.schedulers.TrampolineScheduler;

public abstract class ResourceHolder {

    public static final WorkScheduler firstTask;

    public static final WorkScheduler secondTask;

    static {
        CommonUtils.callSchedulerSafely(new SchedulerTask(5));
        firstTask = CommonUtils.callSchedulerSafely(new SchedulerTask(2));
        secondTask = CommonUtils.callSchedulerSafely(new SchedulerTask(3));
        // makes sure TrampolineScheduler is initialized at this point
        TrampolineScheduler.instance();
        CommonUtils.callSchedulerSafely(new SchedulerTask(4));
    }

}
