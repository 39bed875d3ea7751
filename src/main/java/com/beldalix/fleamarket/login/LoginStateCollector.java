/*
 * One flow collector whose kind picks how each emitted value is handled. Kind 0 follows image
 * states by toggling an image and a progress indicator, and it cancels an upload job when the
 * state is done. Kinds 1 and 2 refresh a feed when login status becomes logged in or logged out,
 * and any other kind passes the emitted text to AIModel. The three Object fields are cast per
 * kind, so the constructor arguments must match the kind. Every branch returns Unit.INSTANCE at
 * once.
 */
package com.beldalix.fleamarket.login;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.beldalix.boost.multimedia.scaffold.DoneState;
import com.beldalix.boost.multimedia.scaffold.LabelBase;
import com.beldalix.boost.multimedia.scaffold.RetryState;
import com.beldalix.boost.multimedia.scaffold.SubtitleText;
import com.beldalix.boost.multimedia.scaffold.TitleText;
import com.beldalix.core.ibasics.LoginStatus;
import com.beldalix.fleamarket.main.pool.DiscoveryFeeds;
import com.beldalix.fleamarket.main.pool.DiscoveryTabScene;
import com.beldalix.fleamarket.main.pool.SceneContext;
import com.beldalix.fleamarket.main.pool.SceneData;
import com.beldalix.fleamarket.main.pool.TabLikeModel;
import com.beldalix.fleamarket.main.pool.TripleStringItem;
import com.beldalix.fleamarket.post.AIModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.Job;

/**
 * LoginStateCollector 是按 kind 区分的多用途流收集器：
 * 处理上传状态、登录状态变化时的刷新以及文本结果。
 */
public final class LoginStateCollector implements FlowCollector {

    /**
     * 收集器类型，决定 emit 时的处理分支。
     */
    public final int kind;
    /**
     * The owner's type depends on kind: ProfileFragment for 0, DiscoveryTabScene for 1,
     * TabLikeModel for 2, and AIModel otherwise. A mismatch raises ClassCastException when a
     * branch casts it.
     */
    public final Object owner;
    /**
     * ImageView for kind 0, DiscoveryFeeds for 1, SceneContext for 2, and Context otherwise.
     */
    public final Object first;
    /**
     * CircularProgressIndicator for kind 0, TripleStringItem for 1, SceneData for 2, and otherwise
     * the String passed to AIModel before the emitted text.
     */
    public final Object second;

    /**
     * The owner comes before kind here, unlike the field order.
     */
    public LoginStateCollector(Object owner, int kind, Object first, Object second) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override /* kotlinx.coroutines.flow.FlowCollector */
    public final Object emit(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0:
                LabelBase state = (LabelBase) value;
                if (!(state instanceof DoneState)) {
                    // Title or subtitle shows the image.
                    // Retry shows the indicator with the attempt count as progress. Other non-done
                    // states change nothing.
                    if (state instanceof TitleText || state instanceof SubtitleText) {
                        ((ImageView) this.first).setVisibility(View.VISIBLE);
                        ((CircularProgressIndicator) this.second).setVisibility(View.GONE);
                    } else if (state instanceof RetryState) {
                        ((ImageView) this.first).setVisibility(View.GONE);
                        ((CircularProgressIndicator) this.second).setVisibility(View.VISIBLE);
                        ((CircularProgressIndicator) this.second).setProgress(((RetryState) state).attempt);
                    }
                } else {
                    // A done state ends the upload: the pending job is cancelled with no cause,
                    // and a null job just skips the cancel. Both views are hidden either way.
                    Job job = ((ProfileFragment) this.owner).uploadJob;
                    if (job != null) {
                        job.cancel(null);
                    }
                    ((ImageView) this.first).setVisibility(View.GONE);
                    ((CircularProgressIndicator) this.second).setVisibility(View.GONE);
                }
                return Unit.INSTANCE;

            // Kinds 1 and 2 both go through onLoginStatus, which switches on kind again to pick
            // the refresh target.
            case 1:
                return onLoginStatus((LoginStatus) value, continuation);

            case 2:
                return onLoginStatus((LoginStatus) value, continuation);

            // Any kind other than 0, 1 or 2, such as 3, lands here, and each emitted value must be
            // a String.
            default:
                String text = (String) value;
                AIModel.vibrateAndGenerate((AIModel) this.owner, (Context) this.first, (String) this.second, text);
                return Unit.INSTANCE;
        }
    }

    /**
     * Only LoggedIn and LoggedOut cause a refresh, and other statuses return Unit unchanged. Kind
     * 1 refreshes the discovery tab, passing true as the last argument. Any other kind, which is 2
     * when called from emit, refreshes the tab model with the scene's activity and pool.
     */
    public final Object onLoginStatus(LoginStatus status, Continuation continuation) {
        switch (this.kind) {
            case  1:
                if (status instanceof LoginStatus.LoggedIn || status instanceof LoginStatus.LoggedOut) {
                    ((DiscoveryTabScene) this.owner).refreshTabFeeds(((DiscoveryFeeds) this.first).getAct(), (TripleStringItem) this.second, true);
                }
                break;
            default:
                if (status instanceof LoginStatus.LoggedIn || status instanceof LoginStatus.LoggedOut) {
                    ((TabLikeModel) this.owner).refresh(((SceneContext) this.first).act, ((SceneData) this.second).pool);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
