/*
 * Wraps a popup controller and answers route questions about it, with each getter switching on the
 * kind field to pick both the answer and the cast it applies to target.
 */
package com.beldalix.fleamarket.main;

import com.beldalix.boost.base.BasePageTag;
import com.beldalix.boost.base.DynamicPopup;
import com.beldalix.fleamarket.main.home.HomeTabFragment;

// kind 0 wraps a HomePopupController, any other kind a MainPopupController.
public final class MainRouteTarget implements BasePageTag {
    public final int kind;
    public final DynamicPopup target;

    public final String getUrl() {
        // Only kind 0 yields the home URL; any other value, negative ones included, falls through
        // to the main URL.
        switch (kind) {
            case 0: {
                return "beldalix://home";
            }
            default: {
                return "beldalix://main";
            }
        }
    }

    public MainRouteTarget(DynamicPopup target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final MainActivity getActivity() {
        switch (kind) {
            case 0:
                // The cast throws ClassCastException if kind and the real class of target
                // disagree, so both must be set consistently at construction.
                return ((HomePopupController) this.target).mainActivity;
            default:
                return ((MainPopupController) this.target).mainActivity;
        }
    }

    public final HomeTabFragment getHomeTab() {
        switch (kind) {
            case 0:
                return ((HomePopupController) this.target).homeFragment;
            default:
                // Non-home kinds carry no home fragment, so callers must expect null here.
                return null;
        }
    }
}
