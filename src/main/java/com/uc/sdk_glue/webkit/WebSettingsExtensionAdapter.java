/*
 * Carries the IWebSettingsExtension calls for one WebSettingsImpl to that object's AospWebSettings
 * delegate. The delegate is fetched through WebSettingsImpl.getDelegate on every call, so this
 * adapter holds no settings of its own. Named setters forward one value straight through, and
 * invoke dispatches on an integer id, checking the first argument's type before acting.
 */
package com.uc.sdk_glue.webkit;

import com.uc.aosp.android.webkit.AospWebSettings;
import com.uc.webview.internal.interfaces.IWebSettingsExtension;

import java.util.Map;

final class WebSettingsExtensionAdapter implements IWebSettingsExtension {

    /**
     * Used only to look up the delegate, so a null here fails on the first call rather than at
     * construction.
     */
    final WebSettingsImpl settings;

    private WebSettingsExtensionAdapter(WebSettingsImpl settings) {
        this.settings = settings;
    }

    /**
     * The int parameter is never read; WebSettingsImpl passes 0, and the call goes on to the
     * private constructor.
     */
    public WebSettingsExtensionAdapter(WebSettingsImpl settings, int unused) {
        this(settings);
    }

    public final void setWebCompassInfo(boolean enabled, String info) {
        WebSettingsImpl.getDelegate(this.settings).setWebCompassInfo(enabled, info);
    }

    /**
     * Known ids act only when args is non-null and args[0] has the expected type. For example,
     * invoke(1, new Object[]{5}) calls setInvokeValue(5) and returns null, while invoke(1, new
     * Object[]{"5"}) does nothing and also returns null; unknown ids return null as well.
     */
    public final Object invoke(int id, Object[] args) {
        switch (id) {
        case 1:
            // args[0] is read whenever args is non-null, so an empty array throws
            // ArrayIndexOutOfBoundsException instead of being skipped.
            if (args != null && args[0] instanceof Integer) {
                WebSettingsImpl.getDelegate(this.settings).setInvokeValue(((Integer) args[0]).intValue());
            }
            break;
        case 1037774376:
            if (args != null && args[0] instanceof Boolean) {
                AospWebSettings delegate = WebSettingsImpl.getDelegate(this.settings);
                ((Boolean) args[0]).getClass();
                delegate.getClass();
            }
            // Unlike every other id, this one returns Boolean.TRUE, whatever args holds.
            return Boolean.TRUE;
        case 1104114440:
            if (args != null && args[0] instanceof Map) {
                AospWebSettings delegate = WebSettingsImpl.getDelegate(this.settings);
                Map map = (Map) args[0];
                delegate.getClass();
            }
            break;
        case 1597477812:
            if (args != null && args[0] instanceof Boolean) {
                WebSettingsImpl.getDelegate(this.settings).setInvokeFlag(((Boolean) args[0]).booleanValue());
            }
            break;
        case -1561496404:
            if (args != null && args[0] instanceof Boolean) {
                AospWebSettings delegate = WebSettingsImpl.getDelegate(this.settings);
                ((Boolean) args[0]).getClass();
                delegate.getClass();
            }
            break;
        default:
            break;
        }

        return null;
    }

    public final boolean getKeywordHyperlinkEnabled() {
        return WebSettingsImpl.getDelegate(this.settings).getKeywordHyperlinkEnabled();
    }

    public final void setKeywordHyperlinkEnabled(boolean enabled) {
        WebSettingsImpl.getDelegate(this.settings).setKeywordHyperlinkEnabled(enabled);
    }

    public final void setForceUserSelect(boolean force) {
        WebSettingsImpl.getDelegate(this.settings).setForceUserSelect(force);
    }

    public final void setExposeMainFrameCallingStack(boolean expose) {
        WebSettingsImpl.getDelegate(this.settings).setExposeMainFrameCallingStack(expose);
    }

    public final void setExportWebViewHashCode(int hashCode) {
        WebSettingsImpl.getDelegate(this.settings).setExportWebViewHashCode(hashCode);
    }

    public final void setDisableBlinkFeatureStopInBackground(boolean disable) {
        WebSettingsImpl.getDelegate(this.settings).setDisableBlinkFeatureStopInBackground(disable);
    }

    public final void setBlockNavigationPattern(int type, String pattern) {
        WebSettingsImpl.getDelegate(this.settings).getClass();
    }

}
