// Stand-in for the web engine's render-process-gone detail (com.uc.webview.export.extension).
package com.uc.webview.export.extension;

public class RenderProcessGoneDetail {
    private final boolean crashed;
    private final int priority;

    public RenderProcessGoneDetail(boolean crashed, int priority) {
        this.crashed = crashed;
        this.priority = priority;
    }

    public boolean didCrash() {
        return crashed;
    }

    public int rendererPriorityAtExit() {
        return priority;
    }
}
