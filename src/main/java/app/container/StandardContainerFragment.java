/*
 * Hosts a web page whose WebView is supplied through the public webState field rather than created
 * here, so pageUrl and webState must be set before the view is built. onCreateView inflates the
 * layout, shows or hides the progress bar and placeholder, moves the held WebView into the
 * container and, when webState.c is set, attaches it through WebViewPool. onDestroyView undoes
 * this by detaching the WebView and handing it back through the same branches. The lifecycle
 * overrides are final, leaving getLayoutId as the hook a subclass can change.
 */
package app.container;


import app.nativeweb.NativeWebFragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alipay.plus.webview.render.page.WebViewHolder;

import java.util.Map;

import logging.Logger2;
import app.webview.BridgeResponse;
import app.webview.MultiTypeHolder;
import app.webview.WebViewPool;

public class StandardContainerFragment extends Fragment {

    private static final String TAG = "StandardContainerFragment";

    public String pageUrl;
    public WebViewHolder webState;
    public FrameLayout webContainer;

    public StandardContainerFragment() {
    }

    public StandardContainerFragment(int i) {
    }

    public int getLayoutId() {
        return R.layout.hypium_fragment_standard_web;
    }
    public ProgressBar progressBar;
    public View placeholderView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment framework adds the
        // returned root to the container itself.
        int layoutId = getLayoutId();
        View root = inflater.inflate(layoutId, container, false);


        progressBar = (ProgressBar) root.findViewById(R.id.hypium_Progressbar_web);
        placeholderView = root.findViewById(R.id.hypium_placeholder_imageView);

        // NativeWebFragment subclasses hide both views and all other fragments show them; the null
        // checks let a layout from an overridden getLayoutId omit either id.
        if (this instanceof NativeWebFragment) {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (placeholderView != null) placeholderView.setVisibility(View.GONE);
        } else {
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            if (placeholderView != null) placeholderView.setVisibility(View.VISIBLE);
        }

        // webContainer is used without a null check both below and in onDestroyView, so any layout
        // must contain this id.
        webContainer = root.findViewById(R.id.hypium_fl_web_container);

        // The WebView is first removed from its current parent because addView throws
        // IllegalStateException when the child already has one, for example when it is still
        // inside another container.
        if (webState != null && webState.webView != null) {
            ViewParent parent = ((WebView) webState.webView).getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView((WebView) webState.webView);
            }
            webContainer.addView((WebView) webState.webView);
        } else {
            Logger2.d(TAG, "onCreateView  WebView is null");
        }


        // The branch order matters: b and c together are tested before c alone, so the pre-render
        // bookkeeping runs only when both are true, and with c false nothing is attached.
        if (webState != null && webState.b && webState.c) {
            Logger2.log(TAG, "onCreateView  preRendered ");
            MultiTypeHolder webPreRenders = MultiTypeHolder.getInstance();
            getActivity();
            String url = pageUrl;
            // Mark the pre-render task for this page as attached to a view
            BridgeResponse task = (BridgeResponse) ((Map) webPreRenders.renderTasks).get(url);
            // The task is looked up by pageUrl; a missing task or one already attached is only
            // logged, so webViewAttached goes from false to true at most once.
            if (task == null) {
                Logger2.d("WebPreRenders", "pollAttach: WebPreRenderTask not exist " + url);
            } else if (task.webViewAttached) {
                Logger2.d("WebPreRenders", "pollAttach: WebPreRenderTask webViewAttached " + url);
            } else {
                task.webViewAttached = true;
            }

            WebViewPool.getInstance().attachWebView(getActivity(), (WebView) webState.webView);


        } else if (webState != null && webState.c) {
            Logger2.log(TAG, "onCreateView  offscreenRender ");
            WebViewPool.getInstance().attachWebView(getActivity(), (WebView) webState.webView);
        } else {
            Logger2.log(TAG, "onCreateView  offscreenRender else");
        }


        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();


        Logger2.d(TAG, "onDestroyView  ");


        // The WebView leaves this container before it is recycled, so no pooled view stays inside
        // a destroyed layout.
        if (webState != null) {
            webContainer.removeView((WebView) webState.webView);

        }

        // These branches mirror onCreateView, so a WebView attached through the pool returns to it
        // by the same path, and a pre-rendered one also clears its render entry by pageUrl.
        if (webState != null && webState.b && webState.c) {
            MultiTypeHolder.getInstance().recycleRenderedWebView(pageUrl);

            WebViewPool.getInstance().recycle((WebView) webState.webView);
        } else if (webState != null && webState.c) {
            WebViewPool webViewPool = WebViewPool.getInstance();
            WebView webView = (WebView) webState.webView;
            boolean ret = webViewPool.recycle(webView);
            if (ret) {
                Logger2.log("WebPools", "recycle  webview:" + webView);

            }
        }


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger2.d(TAG, "onDestroy  ");

    }
}
