/*
 * A shared, stateless collector that forwards each emitted cookie-setting report event to
 * PrivacyConsentReporter.reportConfig, together with its network.
 */
package com.beldalix.basics.user;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class CookieSettingCollector implements FlowCollector {
    public static final CookieSettingCollector instance = new CookieSettingCollector();

    @Override
    public final Object emit(Object value, Continuation continuation) {
        PrivacyConsentNetwork.CookieSettingConfigReportEvent cookieSettingConfigReportEvent = (PrivacyConsentNetwork.CookieSettingConfigReportEvent) value;
        Object emit = PrivacyConsentReporter.reportConfig(PrivacyConsentReporter.network, cookieSettingConfigReportEvent, continuation);
        // When reportConfig suspends, the suspension marker is passed back so the coroutine
        // resumes later. An immediate result is replaced by Unit.
        if (emit != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return Unit.INSTANCE;
        }
        return emit;
    }
}
