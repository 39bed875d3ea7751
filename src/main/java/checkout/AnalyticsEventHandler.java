/*
 * Records each received event name as a crash scene in the monitor config, then always reports it
 * handled.
 */
package checkout;

import action.ActionHandler;
import app.analytics2.MonitorConfig;

import org.json.JSONObject;

public final class AnalyticsEventHandler implements ActionHandler {
	@Override
	public final boolean handle(JSONObject data, String eventName) {
		MonitorConfig.getInstance().logCrashScene(eventName);
		return true;
	}
}
