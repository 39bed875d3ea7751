package com.beldalix.fleamarket.login;

import android.graphics.Bitmap;

import com.beldalix.boost.web.IgfWebViewCallback;
import com.beldalix.boost.web.WrappedWebViewClient;
import com.beldalix.core.util.DebugLogger;
import com.uc.webview.export.WebView;


/**
 * 自定义的 WebViewClient，用于拦截特定的 URL 并处理重定向。
 * 继承了 WrappedWebViewClient，可以在页面加载时进行拦截和处理。
 */
public final class LoginRedirectClient extends WrappedWebViewClient {

	/**
	 * URL 重定向标志，用于匹配回调时需要拦截的地址。
	 */
	public final String redirectMarker;

	/**
	 * 构造函数，初始化重定向标志和父类 WebViewClient。
	 *
	 * @param callback 被包装的 WebView 回调
	 * @param redirectMarker 重定向标志，字符串形式，用于匹配回调 URL
	 */
	public LoginRedirectClient(IgfWebViewCallback callback, String redirectMarker) {
		// 调用父类 WrappedWebViewClient 的构造函数
		super(callback);
		// 初始化重定向标志
		this.redirectMarker = redirectMarker;
	}

	/**
	 * 当页面开始加载时触发。
	 *
	 * @param webView 当前加载页面的 WebView 实例
	 * @param url 当前页面的 URL
	 * @param bitmap 页面的图标（可以为 null）
	 */
	@Override
	public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
		// 调用父类方法，执行默认处理
		super.onPageStarted(webView, url, bitmap);
	}

	/**
	 * 当页面加载完成时触发。
	 *
	 * @param webView 当前加载页面的 WebView 实例
	 * @param url 当前页面的 URL
	 */
	@Override
	public void onPageFinished(WebView webView, String url) {
		// 调用父类方法，执行默认处理
		super.onPageFinished(webView, url);
	}

	/**
	 * 在 URL 加载前触发，用于处理页面重定向。
	 *
	 * @param webView 当前加载页面的 WebView 实例
	 * @param url 当前页面的 URL
	 * @return 未匹配重定向标志时，返回被包装回调的处理结果
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// 如果 URL 匹配重定向标志，则处理重定向逻辑
		if (url != null && url.startsWith(this.redirectMarker)) {
			// 通过自定义日志记录当前的重定向事件
			DebugLogger appLogger = DebugLogger.getInstance();
			// Only URLs that are non-null and pass the marker check reach here. A null URL goes
			// straight to the delegate. The URL itself is passed into the log entry.
			DebugLogger.log("UserLogin", false, new GoogleWebLoginView$1$1$1$shouldOverrideUrlLoading$1(url));

			int state = LoginFrame.defaultState;
			// For a matching URL the wrapped delegate is not consulted: the redirect is taken here
			// and the WebView does not load it.
			return true;
		}

		// 如果不满足特定条件，交由被包装的回调处理
		return this.delegate.shouldOverrideUrlLoading(webView, url);
	}
}
