/*
 * Builds one shared Settings2 at class load with level 5, mode 0 and an origin at (0, 0),
 * registers it with the dispatcher in a CreateActivityTask, then publishes it as DEFAULT.
 */
package app.shared;

import dispatch.Dispatcher;

import task.CreateActivityTask;

public abstract class Defaults {
    public static final Settings2 DEFAULT;

    static {
        Settings2 settings = new Settings2();
        settings.level = 5;
        settings.mode = 0;
        Point2 origin = new Point2();
        origin.x = 0.0d;
        origin.y = 0.0d;
        settings.origin = origin;
        // Hand the default settings to the dispatcher before publishing them.
        CreateActivityTask task = new CreateActivityTask(settings, 3);
        Dispatcher.register(task);
        DEFAULT = settings;
    }
}
