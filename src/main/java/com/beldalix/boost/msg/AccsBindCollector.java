/*
 * Reacts to push-channel and login state changes by starting or undoing ACCS and Agoo binds
 * through the module center's push service. One collector class serves four flows, and caseIndex
 * decides how emit reads each value: as app bind state, user bind state, login status or Agoo bind
 * state. App and user bind attempts are counted in fields of the shared MsgInit, and each count
 * resets once more than 30 minutes pass since its last recorded attempt. The login and Agoo
 * handlers each check the other state, so the Agoo user bind runs when whichever of the two
 * arrives last comes in.
 */
package com.beldalix.boost.msg;

import android.content.Context;

import com.beldalix.boost.ModuleCenterKt;
import com.beldalix.core.ibasics.AccsAppBindState;
import com.beldalix.core.ibasics.AccsUserBindState;
import com.beldalix.core.ibasics.AgooBindState;
import com.beldalix.core.ibasics.LoginStatus;
import com.beldalix.core.ibasics.UserInfo;
import com.beldalix.core.util.DebugLogger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * One collector for four state flows; caseIndex decides which state type emit casts value to.
 */
public final class AccsBindCollector implements FlowCollector {
    /**
     * Holds the attempt counters, the timestamps and the state getters, so collectors built with
     * the same MsgInit share these counts.
     */
    public final MsgInit msgInit;
    public final Context context;

    /**
     * Fixed at construction and never changed, so each collector must be attached to a flow of the
     * matching state type.
     */
    public final int caseIndex;

    /**
     * Defaults caseIndex to 1, so emit expects AccsUserBindState values.
     */
    public AccsBindCollector(MsgInit msgInit, Context context) {
        this.caseIndex = 1;
        this.context = context;
        this.msgInit = msgInit;
    }

    /**
     * Never suspends and ignores the continuation; every branch returns Unit directly after its
     * non-suspending service calls.
     */
    @Override
    public Object emit(Object value, Continuation continuation) {
        // 0 handles app bind state, 1 user bind state, 2 login status, and any other index Agoo
        // bind state. A mismatched value throws ClassCastException.
        switch (this.caseIndex) {
            case 0:
                AccsAppBindState accsAppBindState = (AccsAppBindState) value;

                DebugLogger.logRuntime("MsgInit", false, () -> "mainProcess:" + ModuleCenterKt.appEnv(this.context).isMainProcess() + " AccsAppBindState:" + accsAppBindState + " utdid:" + ModuleCenterKt.appEnv(this.context).getUtdid() + " appKey:" + ModuleCenterKt.appEnv(this.context).getAppKey());
                // One timestamp serves both the elapsed check and the recorded attempt time.
                long currentTimeMillis = System.currentTimeMillis();
                if (accsAppBindState instanceof AccsAppBindState.Unbound) {
                    // Example: a last attempt at 1,000 ms and a current time of 1,801,001 ms give
                    // 1,800,001, which is over 1,800,000 (30 minutes), so the count resets to 0.
                    long appElapsed = currentTimeMillis - this.msgInit.lastTryBindAppTimestamp;
                    if (appElapsed > 1800000) {
                        this.msgInit.tryBindAppTimes = 0;
                    }
                    // Counting stops at 3. Past that, neither the count nor the timestamp moves,
                    // so the 30-minute window runs from the third recorded attempt.
                    if (this.msgInit.tryBindAppTimes < 3) {
                        this.msgInit.tryBindAppTimes++;
                        this.msgInit.lastTryBindAppTimestamp = currentTimeMillis;
                    }

                    ModuleCenterKt.moduleCenter(this.context).getPushService().accsBindApp();
                } else if (accsAppBindState instanceof AccsAppBindState.Bound) {
                    // Reads the current Agoo state snapshot. An Agoo bind is requested only while
                    // that state is Unbound; a Bound or any other state skips it.
                    AgooBindState agooBindState = (AgooBindState) ModuleCenterKt.moduleCenter(this.context).stateCenter().subscribe(Reflection.getOrCreateKotlinClass(AgooBindState.class)).getValue();
                    if (agooBindState instanceof AgooBindState.Unbound) {

                        ModuleCenterKt.moduleCenter(this.context).getPushService().agooBind();
                    }
                }

                return Unit.INSTANCE;
            case 1:
                AccsUserBindState accsUserBindState = (AccsUserBindState) value;

                DebugLogger.logRuntime("MsgInit", false, () -> "mainProcess:" + ModuleCenterKt.appEnv(this.context).isMainProcess() + "  AccsUserBindState:" + accsUserBindState);
                long currentTimeMillis2 = System.currentTimeMillis();
                if (accsUserBindState instanceof AccsUserBindState.Unbound) {
                    UserInfo userInfo = (UserInfo) ModuleCenterKt.moduleCenter(this.context).stateCenter().subscribe(Reflection.getOrCreateKotlinClass(UserInfo.class)).getValue();
                    String id = userInfo != null ? userInfo.getId() : null;
                    // A missing or empty user id returns early, before any counter changes or any
                    // bind is requested.
                    if (id == null || id.length() <= 0) {
                        return Unit.INSTANCE;
                    }

                    long userElapsed = currentTimeMillis2 - this.msgInit.lastTryBindUserTimestamp;
                    if (userElapsed > 1800000) {
                        this.msgInit.tryBindUserTimes = 0;
                    }
                    if (this.msgInit.tryBindUserTimes < 3) {
                        this.msgInit.tryBindUserTimes++;
                        this.msgInit.lastTryBindUserTimestamp = currentTimeMillis2;
                    }

                    ModuleCenterKt.moduleCenter(this.context).getPushService().accsBindUser(id);
                }

                return Unit.INSTANCE;
            case 2:
                LoginStatus loginStatus = (LoginStatus) value;

                DebugLogger.logRuntime("MsgInit", false, () -> "mainProcess:" + ModuleCenterKt.appEnv(this.context).isMainProcess() + "  LoginStatus:" + loginStatus);

                if (loginStatus instanceof LoginStatus.LoggedIn) {
                    // Each login clears the user bind count but leaves the user timestamp as it
                    // is.
                    this.msgInit.tryBindUserTimes = 0;

                    UserInfo userInfo2 = ModuleCenterKt.moduleCenter(this.context).accountService().getUserInfo();
                    // Missing user info or a missing id ends the handling without any bind call.
                    if (userInfo2 == null) {
                        return Unit.INSTANCE;
                    }
                    String id2 = userInfo2.getId();
                    if (id2 == null) {
                        return Unit.INSTANCE;
                    }
                    ModuleCenterKt.moduleCenter(this.context).getPushService().accsBindUser(id2);
                    // The Agoo user bind needs Agoo to be Bound already. Otherwise the default
                    // branch does it later, when Agoo becomes Bound while the user is logged in.
                    if (this.msgInit.getAgooBindState(this.context) instanceof AgooBindState.Bound) {
                        // Long.parseLong throws NumberFormatException for a non-numeric id, after
                        // the ACCS user bind has already been requested.
                        ModuleCenterKt.moduleCenter(this.context).getPushService().agooBindUser(Long.parseLong(id2));
                    }
                } else if (loginStatus instanceof LoginStatus.LoggedOut) {
                    // Logout always unbinds the ACCS user and unbinds Agoo only when Agoo is
                    // Bound.
                    ModuleCenterKt.moduleCenter(this.context).getPushService().accsUnbindUser();
                    if (this.msgInit.getAgooBindState(this.context) instanceof AgooBindState.Bound) {

                        ModuleCenterKt.moduleCenter(this.context).getPushService().agooUnbind();
                    }
                }

                return Unit.INSTANCE;
            default:
                AgooBindState agooBindState2 = (AgooBindState) value;

                // Acts only when Agoo is Bound and the login state is LoggedIn; any other pair
                // returns Unit with no call.
                if ((agooBindState2 instanceof AgooBindState.Bound) && (this.msgInit.getLoginState(this.context) instanceof LoginStatus.LoggedIn)) {
                    UserInfo userInfo3 = ModuleCenterKt.moduleCenter(this.context).accountService().getUserInfo();
                    if (userInfo3 == null) {
                        return Unit.INSTANCE;
                    }
                    String id3 = userInfo3.getId();
                    if (id3 == null) {
                        return Unit.INSTANCE;
                    }

                    // Parses the id the same way as the login branch, so a non-numeric id throws
                    // here too.
                    ModuleCenterKt.moduleCenter(this.context).getPushService().agooBindUser(Long.parseLong(id3));
                }

                return Unit.INSTANCE;
        }
    }

    /**
     * Lets a caller pick any case; values other than 0, 1 and 2 all reach the Agoo branch.
     */
    public AccsBindCollector(MsgInit msgInit, Context context, int caseIndex) {
        this.caseIndex = caseIndex;
        this.msgInit = msgInit;
        this.context = context;
    }
}
