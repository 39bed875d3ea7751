/*
 * Exposes the exported WebSettings API for one WebViewChromium by forwarding each getter and
 * setter to that object, held as an AospWebSettings delegate. It also supplies an
 * IWebSettingsExtension adapter that reaches the same delegate through getDelegate. Many accessors
 * are synchronized on this wrapper and others are not, so the lock orders only calls between the
 * synchronized ones. The layout algorithm enum travels to the delegate as a code and is mapped
 * back by name on read.
 */
package com.uc.sdk_glue.webkit;

import com.uc.aosp.android.webkit.AospWebSettings;
import com.uc.aosp.android.webkit.PluginStates;
import com.uc.aosp.android.webkit.LayoutAlgorithms;
import com.uc.webkit.impl.WebViewChromium;
import com.uc.webview.export.WebSettings;
import com.uc.webview.internal.interfaces.IWebSettingsExtension;

public final class WebSettingsImpl extends WebSettings {
    /**
     * Set once in the constructor and never reassigned; every accessor and the extension adapter
     * read settings through this one object, so a null constructor argument makes each later call
     * throw NullPointerException.
     */
    private AospWebSettings delegate;
    /**
     * Created once in the constructor and returned unchanged by getExtension, so callers always
     * get the same adapter for this settings object.
     */
    private IWebSettingsExtension extension;

    /**
     * The delegate must be assigned first, because the startup setters that follow call through it
     * and would otherwise dereference null. DOM storage and database support are switched on for
     * every new instance, so a caller that wants them off must turn them off after construction.
     */
    public WebSettingsImpl(WebViewChromium settings) {
        this.delegate = settings;
        // The adapter only stores this reference and reads the delegate on each later call, so
        // handing it out before construction ends touches no unset field.
        this.extension = new WebSettingsExtensionAdapter(this, 0);
        this.setAppCacheEnabled(true);
        this.setDomStorageEnabled(true);
        this.setDatabaseEnabled(true);
    }

    /**
     * Font family names are forwarded as given, with no validation here, and the matching getters
     * return whatever the delegate holds.
     */
    public final synchronized void setStandardFontFamily(String font) {
        this.delegate.setStandardFontFamily(font);
    }

    public final synchronized void setFixedFontFamily(String font) {
        this.delegate.setFixedFontFamily(font);
    }

    public final synchronized void setSansSerifFontFamily(String font) {
        this.delegate.setSansSerifFontFamily(font);
    }

    public final synchronized void setSerifFontFamily(String font) {
        this.delegate.setSerifFontFamily(font);
    }

    public final synchronized void setCursiveFontFamily(String font) {
        this.delegate.setCursiveFontFamily(font);
    }

    public final synchronized void setFantasyFontFamily(String font) {
        this.delegate.setFantasyFontFamily(font);
    }

    /**
     * Sizes are forwarded with no range check in this wrapper, so any int, including zero or a
     * negative value, reaches the delegate unchanged.
     */
    public final synchronized void setMinimumFontSize(int size) {
        this.delegate.setMinimumFontSize(size);
    }

    public final synchronized void setMinimumLogicalFontSize(int size) {
        this.delegate.setMinimumLogicalFontSize(size);
    }

    public final synchronized void setDefaultFontSize(int size) {
        this.delegate.setDefaultFontSize(size);
    }

    public final synchronized void setDefaultFixedFontSize(int size) {
        this.delegate.setDefaultFixedFontSize(size);
    }

    public final synchronized void setLoadsImagesAutomatically(boolean flag) {
        this.delegate.setLoadsImagesAutomatically(flag);
    }

    /**
     * HitTestResultAdapter reads this flag back through getBlockNetworkImage and reports no image
     * while it is true, so toggling it changes hit-test answers as well as image loading.
     */
    public final synchronized void setBlockNetworkImage(boolean flag) {
        this.delegate.setBlockNetworkImage(flag);
    }

    public final synchronized void setBlockNetworkLoads(boolean flag) {
        this.delegate.setBlockNetworkLoads(flag);
    }

    public final synchronized void setJavaScriptEnabled(boolean flag) {
        this.delegate.setJavaScriptEnabled(flag);
    }

    /**
     * Unlike most setters here, this one and the two file-access setters after it are not
     * synchronized, so they do not wait for the wrapper's lock held by a concurrent synchronized
     * call.
     */
    public final void setAllowUniversalAccessFromFileURLs(boolean flag) {
        this.delegate.setAllowUniversalAccessFromFileURLs(flag);
    }

    public final void setAllowFileAccessFromFileURLs(boolean flag) {
        this.delegate.setAllowFileAccessFromFileURLs(flag);
    }

    public final void setAllowFileAccess(boolean allow) {
        this.delegate.setAllowFileAccess(allow);
    }

    public final synchronized void setPluginState(PluginState state) {
        PluginStates.toCode(state.name());
        this.delegate.applyPluginState();
    }

    public final synchronized void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        this.delegate.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public final synchronized void setDatabasePath(String databasePath) {
        synchronized ((WebViewChromium) this.delegate) {}
    }

    public final synchronized void setGeolocationDatabasePath(String databasePath) {
        synchronized ((WebViewChromium) this.delegate) {}
    }

    public final synchronized void setGeolocationEnabled(boolean flag) {
        this.delegate.setGeolocationEnabled(flag);
    }

    public final synchronized void setAppCachePath(String appCachePath) {
        synchronized ((WebViewChromium) this.delegate) {}
    }

    public final synchronized void setAppCacheEnabled(boolean flag) {
        synchronized ((WebViewChromium) this.delegate) {}
    }

    public final synchronized void setDatabaseEnabled(boolean flag) {
        this.delegate.setDatabaseEnabled(flag);
    }

    public final synchronized void setDomStorageEnabled(boolean flag) {
        this.delegate.setDomStorageEnabled(flag);
    }

    public final synchronized boolean getDatabaseEnabled() {
        return this.delegate.getDatabaseEnabled();
    }

    /**
     * The string is handed over as is; this wrapper gives null or an empty value no special
     * handling.
     */
    public final synchronized void setUserAgentString(String userAgent) {
        this.delegate.setUserAgentString(userAgent);
    }

    public final void setNeedInitialFocus(boolean flag) {
        this.delegate.setNeedInitialFocus(flag);
    }

    /**
     * Mode values pass through with no mapping or check, and getCacheMode reads the delegate's
     * current value rather than a copy kept here.
     */
    public final void setCacheMode(int mode) {
        this.delegate.setCacheMode(mode);
    }

    public final int getCacheMode() {
        return this.delegate.getCacheMode();
    }

    public final void setHighPriWpkBid(String bid) {
        this.delegate.setHighPriWpkBid(bid);
    }

    public final void setLowPriWpkBid(String bid) {
        this.delegate.setLowPriWpkBid(bid);
    }

    public final synchronized void setDefaultTextEncodingName(String encoding) {
        this.delegate.setDefaultTextEncodingName(encoding);
    }

    public final synchronized void setUseWideViewPort(boolean use) {
        this.delegate.setUseWideViewPort(use);
    }

    public final void setLoadWithOverviewMode(boolean overview) {
        this.delegate.setLoadWithOverviewMode(overview);
    }

    public final void setSaveFormData(boolean save) {
        this.delegate.setSaveFormData(save);
    }

    public final boolean getSaveFormData() {
        return this.delegate.getSaveFormData();
    }

    public final void setSavePassword(boolean save) {
        this.delegate.getClass();
    }

    public final boolean getSavePassword() {
        this.delegate.getClass();
        return false;
    }

    /**
     * Text zoom is passed as a raw int with no clamping, so for example 0 or 1000 reaches the
     * delegate unchanged.
     */
    public final synchronized void setTextZoom(int textZoom) {
        this.delegate.setTextZoom(textZoom);
    }

    public final synchronized int getTextZoom() {
        return this.delegate.getTextZoom();
    }

    public final void setUseWebViewBackgroundForOverscrollBackground(boolean view) {
        this.delegate.getClass();
    }

    public final boolean getUseWebViewBackgroundForOverscrollBackground() {
        this.delegate.getClass();
        return false;
    }

    public final synchronized void setSupportMultipleWindows(boolean support) {
        this.delegate.setSupportMultipleWindows(support);
    }

    public final void setMediaPlaybackRequiresUserGesture(boolean require) {
        this.delegate.setMediaPlaybackRequiresUserGesture(require);
    }

    public final void setOffscreenPreRaster(boolean enabled) {
        this.delegate.setOffscreenPreRaster(enabled);
    }

    public final boolean getOffscreenPreRaster() {
        return this.delegate.getOffscreenPreRaster();
    }

    public final boolean getAllowFileAccess() {
        return this.delegate.getAllowFileAccess();
    }

    public final synchronized boolean getJavaScriptEnabled() {
        return this.delegate.getJavaScriptEnabled();
    }

    public final boolean getAllowUniversalAccessFromFileURLs() {
        return this.delegate.getAllowUniversalAccessFromFileURLs();
    }

    public final boolean getAllowFileAccessFromFileURLs() {
        return this.delegate.getAllowFileAccessFromFileURLs();
    }

    /**
     * HitTestResultAdapter calls this for each image query when settings are present, so each such
     * query takes this wrapper's lock once.
     */
    public final synchronized boolean getBlockNetworkImage() {
        return this.delegate.getBlockNetworkImage();
    }

    public final synchronized boolean getBlockNetworkLoads() {
        return this.delegate.getBlockNetworkLoads();
    }

    public final synchronized boolean getLoadsImagesAutomatically() {
        return this.delegate.getLoadsImagesAutomatically();
    }

    public final synchronized int getMinimumFontSize() {
        return this.delegate.getMinimumFontSize();
    }

    public final synchronized int getMinimumLogicalFontSize() {
        return this.delegate.getMinimumLogicalFontSize();
    }

    public final synchronized int getDefaultFontSize() {
        return this.delegate.getDefaultFontSize();
    }

    public final synchronized int getDefaultFixedFontSize() {
        return this.delegate.getDefaultFixedFontSize();
    }

    public final synchronized boolean getJavaScriptCanOpenWindowsAutomatically() {
        return this.delegate.getJavaScriptCanOpenWindowsAutomatically();
    }

    public final synchronized boolean supportMultipleWindows() {
        return this.delegate.supportMultipleWindows();
    }

    public final synchronized String getDefaultTextEncodingName() {
        return this.delegate.getDefaultTextEncodingName();
    }

    public final synchronized String getUserAgentString() {
        return this.delegate.getUserAgentString();
    }

    public final synchronized String getStandardFontFamily() {
        return this.delegate.getStandardFontFamily();
    }

    public final synchronized String getFixedFontFamily() {
        return this.delegate.getFixedFontFamily();
    }

    public final synchronized String getSansSerifFontFamily() {
        return this.delegate.getSansSerifFontFamily();
    }

    public final synchronized String getSerifFontFamily() {
        return this.delegate.getSerifFontFamily();
    }

    public final synchronized String getCursiveFontFamily() {
        return this.delegate.getCursiveFontFamily();
    }

    public final synchronized String getFantasyFontFamily() {
        return this.delegate.getFantasyFontFamily();
    }

    public final synchronized boolean getDomStorageEnabled() {
        return this.delegate.getDomStorageEnabled();
    }

    /**
     * Forwarded as a raw int; no copy is kept here, so getMixedContentMode reports the delegate's
     * own value.
     */
    public final void setMixedContentMode(int mode) {
        this.delegate.setMixedContentMode(mode);
    }

    public final int getMixedContentMode() {
        return this.delegate.getMixedContentMode();
    }

    public final void setForceDark(int forceDark) {
        this.delegate.setForceDark(forceDark);
    }

    public final int getForceDark() {
        return this.delegate.getForceDark();
    }

    public final void setDisabledActionModeMenuItems(int menuItems) {
        this.delegate.setDisabledActionModeMenuItems(menuItems);
    }

    public final int getDisabledActionModeMenuItems() {
        return this.delegate.getDisabledActionModeMenuItems();
    }

    public final void setBuiltInZoomControls(boolean enabled) {
        this.delegate.setBuiltInZoomControls(enabled);
    }

    public final boolean supportZoom() {
        return this.delegate.supportZoom();
    }

    public final boolean getBuiltInZoomControls() {
        return this.delegate.getBuiltInZoomControls();
    }

    public final void setSupportZoom(boolean support) {
        this.delegate.setSupportZoom(support);
    }

    public final boolean getLoadWithOverviewMode() {
        return this.delegate.getLoadWithOverviewMode();
    }

    public final boolean getAllowContentAccess() {
        return this.delegate.getAllowContentAccess();
    }

    public final void setAllowContentAccess(boolean allow) {
        this.delegate.setAllowContentAccess(allow);
    }

    public final synchronized boolean getUseWideViewPort() {
        return this.delegate.getUseWideViewPort();
    }

    public final boolean getMediaPlaybackRequiresUserGesture() {
        return this.delegate.getMediaPlaybackRequiresUserGesture();
    }

    /**
     * The enum is converted by its name through LayoutAlgorithms.toCode, so the delegate stores
     * only the code; a null algorithm throws NullPointerException at name().
     */
    public final synchronized void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        this.delegate.setLayoutAlgorithm(LayoutAlgorithms.toCode(algorithm.name()));
    }

    /**
     * Reverses setLayoutAlgorithm by turning the stored code back into a name and looking it up
     * with valueOf. That throws IllegalArgumentException if toName yields a name that is not a
     * LayoutAlgorithm constant, so the round trip relies on toName undoing toCode.
     */
    public final synchronized LayoutAlgorithm getLayoutAlgorithm() {
        return LayoutAlgorithm.valueOf(LayoutAlgorithms.toName(this.delegate.getLayoutAlgorithm()));
    }

    public final boolean getDisplayZoomControls() {
        this.delegate.getDisplayZoomControls();
        return false;
    }

    public final void setDisplayZoomControls(boolean enabled) {
        this.delegate.setDisplayZoomControls();
    }

    /**
     * Returns the adapter built in the constructor on every call; it keeps no settings and
     * forwards to this instance's delegate.
     */
    public final IWebSettingsExtension getExtension() {
        return this.extension;
    }

	/**
	 * Static accessor that lets WebSettingsExtensionAdapter reach the private delegate. It returns
	 * the field itself, so changes made through it show up in this wrapper's getters, and it does
	 * not take the wrapper's lock.
	 */
	public static AospWebSettings getDelegate(WebSettingsImpl settings){
		return settings.delegate;
	}  
}
