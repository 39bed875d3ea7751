/*
 * Holds one payload object whose type is fixed by the constructor, together with an integer kind
 * tag. The many callback and provider interfaces it implements each cast the payload to the type
 * they expect, so a holder only works with the methods that match how it was built. Where an
 * interface method has to behave differently for different holders, a switch on kind picks the
 * branch. A group of static and instance helpers also builds Lottie network cache names, writes a
 * response stream to a temporary cache file and looks up a finished cached file in the cache
 * directory.
 */
package app.media.fetch;

import commands.ViewCommand;

import loader.AssetLoader;
import loader.FetcherSource;
import loader.FishPoolModel;
import loader.ModelLoader;
import loader.SelectModel;

import emoji.NamedThreadFactory;
import emoji.ScanModel;

import console.ConsoleFunction;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.util.Size;
import android.view.ContentInfo;
import android.view.View;
import android.view.WindowInsetsController;

import androidx.appcompat.widget.J1_2;
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk;
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;
import androidx.camera.camera2.internal.m_2;
import androidx.camera.core.impl.B0_2;
import androidx.camera.core.impl.C0_2;
import androidx.camera.core.impl.O_2;
import androidx.camera.core.impl.UseCaseConfigFactory$CaptureType;
import androidx.camera.core.impl.Z_2;
import androidx.camera.core.impl.e0_2;
import androidx.camera.core.impl.i0_2;
import androidx.concurrent.futures.h_2;
import androidx.concurrent.futures.i_2;
import androidx.core.view.G_2;
import androidx.core.view.H_2;
import androidx.core.view.g_2;
import androidx.credentials.z_2;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.l_2;

import anet.channel.statist.RequestStatistic;

import anetwork.channel.entity.e_2;

import com.airbnb.lottie.network.FileExtension;
import com.alipay.ams.component.framework.security.SecurityServicePollingCallback;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.render.page.StandardWebActivity;
import com.bumptech.glide.load.engine.t_2;
import com.bumptech.glide.load.resource.bitmap.s_2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import tracking.AppLogger;

import logging.CameraLogger;
import app.rules.StringBuilderHelper;
import app.container.StandardContainerFragment;
import checkout.NavConstants;
import payment.CheckoutCallback;
import sdk.SdkState;
import trace.Logger2;
import futures.FutureCombiner;
import checks.Preconditions;
import flow.stat.FlowStat;
import flow.stat.FlowStatCallback;
import app.netconfig.AuthResult;
import session.ResponseFrame;
import callbacks.ResultCallback;
import events.ReadyCallback;
import assets.AssetFetcher;
import assets.AssetFetcherProvider;
import factories.Factory;
import font.FontInfo;
import workers.TaskExecutor;
import params.RequestConfig;
import requests.RequestTask;
import options.TargetOptions;

/**
 * Shared holder whose behaviour depends on {@code kind} and the wrapped {@code payload}.
 */
public final class CompositeHolder implements B0_2, i_2, AppLogger, g_2, ScanModel,
        androidx.profileinstaller.c_2, ViewCommand, FlowStatCallback, AuthResult, SecurityServicePollingCallback,
        ResultCallback, ReadyCallback, AssetFetcherProvider, Factory, SelectModel, FetcherSource {
    /**
     * Set by every constructor and public and mutable, but only onReady, onFailed, toString,
     * hashCode, equals and the int constructor read it; every other method acts on the payload
     * alone.
     */
    public int kind;


	/**
	 * Its runtime type depends on the constructor, and methods cast it without checking, so
	 * calling a method that does not match the holder's construction throws ClassCastException; a
	 * null payload passes the cast and is then handled or not per method.
	 */
	public final Object payload;

    /**
     * Kind 7 gets a fresh Z_2.c() payload and the analysis defaults; any other kind stores a fixed
     * string, which none of the casting methods can use.
     */
    public CompositeHolder(int kind) {
        this.kind = kind;
        if (kind != 7) {
            this.payload = "WVAsyncAuthCheckCallBackforJsBridge";
            return;
        }
        this.payload = Z_2.c();
        applyAnalysisDefaults();
    }

    /**
     * This and the (Object, int) constructor store both arguments as given; the parameter order
     * only tells the overloads apart.
     */
    public CompositeHolder(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Parse a base64-encoded data URL.
     *
     * @return The image input stream.
     * @throws IllegalArgumentException If the dataUrl is not correctly formatted
     */
    public static ByteArrayInputStream decodeBase64DataUrl(String dataUrl) {
        // dataUrl must be non-null. Example "data:image/png;base64,AAAA": the prefix matches, the
        // first comma is at index 21, the header "data:image/png;base64" ends with ";base64", and
        // "AAAA" is decoded.
        if (!dataUrl.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        int commaIndex = dataUrl.indexOf(',');
        if (commaIndex == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        if (!dataUrl.substring(0, commaIndex).endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }
        // Flag 0 is Base64.DEFAULT; everything after the first comma is decoded, and malformed
        // base64 makes decode throw IllegalArgumentException.
        byte[] decode = Base64.decode(dataUrl.substring(commaIndex + 1), 0);
        return new ByteArrayInputStream(decode);
    }

    /**
     * Builds the cache file name for a url; names that are too long are replaced by their MD5 hash.
     */
    public static String buildCacheFileName(String url, FileExtension extension, boolean temp) {
        String fileExtension;
        String urlHash;
        // Temporary files use tempExtension(), so findCachedFile, which builds names with temp
        // false, never matches them.
        if (temp) {
            fileExtension = extension.tempExtension();
        } else {
            fileExtension = extension.extension;
        }
        String replaceAll = url.replaceAll("\\W+", "");
        // The cleaned URL plus the extension is held to 242 characters; with a 5-character
        // extension the limit is 237.
        int maxLength = 242 - fileExtension.length();
        if (replaceAll.length() > maxLength) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] digest = md5.digest(replaceAll.getBytes());
                StringBuilder sb = new StringBuilder();
                for (byte digestByte : digest) {
                    // For a negative byte %02x prints the unsigned value, so each byte yields
                    // exactly two digits and the hash is always 32 hex characters.
                    sb.append(String.format("%02x", digestByte));
                }
                urlHash = sb.toString();
            } catch (NoSuchAlgorithmException ex) {
                // Without MD5 the name is truncated to the limit instead of hashed.
                urlHash = replaceAll.substring(0, maxLength);
            }
        } else {
            urlHash = replaceAll;
        }
        return "lottie_cache_" + urlHash + fileExtension;
    }

    /**
     * Payload is the quirk stored by the config constructor for kind 6. With no quirk the result
     * is false; otherwise it is true unless the SDK is 28 or newer and m_2.n(quirk.a, 5) returns
     * 5, so on SDK 27 a present quirk always gives true.
     */
    public boolean isTorchFlashRequired() {
		TorchFlashRequiredFor3aUpdateQuirk quirk = (TorchFlashRequiredFor3aUpdateQuirk) payload;
		boolean useFlash = false;
		if (quirk != null) {
			boolean flashModeMatches = Build.VERSION.SDK_INT >= 28 && m_2.n(quirk.a, 5) == 5;
			useFlash = !flashModeMatches;
		}

		CameraLogger.debug(
				"UseFlashModeTorchFor3aUpdate",
				"shouldUseFlashModeTorch: " + useFlash
		);

		return useFlash;
	}

	/**
	 * Writes the stream to a temporary cache file for the given key and extension.
	 */
    public File writeCacheFile(String cacheKey, InputStream res, FileExtension extension) throws IOException {
        // Takes ownership of res and closes it in every case, so callers must not read it
        // afterwards; an existing file with the same temporary name is truncated and overwritten.
        final String fileName0 = CompositeHolder.buildCacheFileName(cacheKey,
                extension, true);
        final File parent0 = this.getNetworkCacheDir();
        File file0 = new File(parent0, fileName0);
        // The outer finally closes the input even if opening the output file throws; the inner one
        // closes the output even if a read or write fails.
        try {
            OutputStream fileOutputStream = new FileOutputStream(file0);
            try {
                byte[] buffer = new byte[1024];
                for (int read0 = 0; (read0 = res.read(buffer)) != -1; ) {
                    fileOutputStream.write(buffer, 0, read0);
                }
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } finally {
            res.close();
        }
        return file0;
    }

    /**
     * Returns the cached file for the key, trying .json, .zip and gzipped json, or null.
     */
    public File findCachedFile(String cacheKey) {
		// Tried in the order JSON, ZIP, GZIP and the first existing file wins; each lookup calls
		// getNetworkCacheDir again, which recreates the directory if needed.
		File file0 = new File(getNetworkCacheDir(), buildCacheFileName(cacheKey, FileExtension.JSON, false));
		if (file0.exists()) {
			return file0;
		}
		File file1 = new File(getNetworkCacheDir(), buildCacheFileName(cacheKey, FileExtension.ZIP, false));
		if (file1.exists()) {
			return file1;
		}
		File file2 = new File(getNetworkCacheDir(), buildCacheFileName(cacheKey, FileExtension.GZIP, false));
		if (file2.exists()) {
			return file2;
		}
		// None of the three names exists, so callers get null.
		File file3 = null;
		return file3;
	}

	/**
	 * Return the directory used for caching Lottie network responses.
	 */
	public File getNetworkCacheDir() {
		// Payload must be a ConsoleFunction whose value is a Context.
		final Context context0 = (Context) ((ConsoleFunction) this.payload).value;
		File file0 = new File(context0.getCacheDir(), "lottie_network_cache");
		// A plain file occupying the directory name is deleted first, otherwise mkdirs could not
		// create the directory.
		if (file0.isFile()) {
			file0.delete();
		}
		if (!file0.exists()) {
			file0.mkdirs();
		}
		return file0;
	}

    /**
     * Payload is a ResponseFrame: the event goes out first, the close reason and error code are
     * written to the statistic only when it exists, and the frame is closed last so the statistic
     * is filled by then.
     */
    public void closeSessionWithError(int code) {
        ((ResponseFrame) this.payload).notifyEvent(5, null);
        if (((ResponseFrame) this.payload).statistic != null) {
            ((ResponseFrame) this.payload).statistic.closeReason = StringBuilderHelper.concat("Accs_Auth_Fail:",
                    code);
            ((ResponseFrame) this.payload).statistic.errorCode = code;
        }
        ((ResponseFrame) this.payload).close();
    }

    /**
     * This and the other ContentInfo accessors assume the kind 11 constructor, which rejects a
     * null ContentInfo.
     */
    @Override
    public ClipData a() {
        return ((ContentInfo) payload).getClip();
    }

    /**
     * The seven J1_2 fields are passed to the s_2 constructor in a fixed order and each is cast to
     * the parameter type, so a field holding the wrong type fails here.
     */
    @Override
    public Object create() {
        J1_2 holder = (J1_2) payload;
        return new com.bumptech.glide.load.engine.s_2((TaskExecutor) holder.a_4, (TaskExecutor) holder.b,
                (TaskExecutor) holder.c, (TaskExecutor) holder.d, (t_2) holder.e,
                (com.bumptech.glide.load.engine.v_2) holder.f, (androidx.core.util.d_2) holder.g);
    }

    /**
     * Kind 22 ignores the payload and only sets the static initialized flag; every other kind
     * treats the payload as the activity.
     */
    @Override
    public void onReady() {
        Object target = payload;
        switch (kind) {
            case 22: {
                Logger2.info("AMSCheckout_", "initialize#onInitializedSuccess");
                SdkState.initialized = true;
                break;
            }
            default: {
                final StandardWebActivity activity = (StandardWebActivity) target;
                Logger2.debug("StandardWebActivityTag", "showWebViewFragment");
                final FragmentManager manager0 = activity.getFragmentManager();
                if (manager0 != null) {
                    final FragmentTransaction tx0 = manager0.beginTransaction();
                    // The fragment class name comes from activity.g(); the instance is stored on
                    // the activity and gets its state and page URL before the transaction commits.
                    final StandardContainerFragment webFragment0 = (StandardContainerFragment) Fragment.instantiate(
                            activity.getApplicationContext(), activity.g());
                    activity.q = webFragment0;
                    webFragment0.webState = activity.s;
                    webFragment0.pageUrl = activity.t.b;
                    // commitAllowingStateLoss lets the replace go through even after the activity
                    // has saved its state; with no FragmentManager nothing is shown.
                    tx0.replace(2131362895, webFragment0, "pa_container_view").commitAllowingStateLoss();
                }
                break;
            }
        }
    }

    /**
     * The target index is taken from the view argument but is applied to the pager held by the
     * payload, and only when its E flag is set; the method returns true either way, so the command
     * always counts as handled.
     */
    @Override
    public boolean perform(View view) {
        ViewPager2 pager = (ViewPager2) view;
        l_2 accessibility = (l_2) payload;
        int previousItem = pager.getCurrentItem() - 1;
        ViewPager2 targetPager = accessibility.r;
        if (targetPager.E) {
            targetPager.e(previousItem, true);
        }
        return true;
    }

    /**
     * The Preconditions check makes a second call fail, so the completer can be attached only
     * once; the returned string is a label built from this holder's default toString.
     */
    @Override
    public Object e(h_2 completer) {
        Preconditions.check("The result can only set once!", ((FutureCombiner) payload).completer == null);
        ((FutureCombiner) payload).completer = completer;
        return "ListFuture[" + this + "]";
    }

    @Override public O_2 k() {
        return new O_2(e0_2.a((Z_2) payload));
    }

    /**
     * Reads the weight from the item argument rather than the payload, so this and isItalic work
     * on any holder.
     */
    @Override public int getWeight(Object item) {
        return ((FontInfo) item).weight;
    }

    @Override
    public int getSource() {
        return ((ContentInfo) payload).getSource();
    }

    @Override
    public int m() {
        return ((ContentInfo) payload).getFlags();
    }

    /**
     * Builds a new fetcher on each call and uses neither kind nor payload.
     */
    @Override
    public AssetFetcher buildFetcher(AssetManager manager, String path) {
        return (new AssetFetcher(manager, path, 0));
    }

    /**
     * The factory argument is ignored; the loader gets the payload AssetManager and this holder as
     * its second argument.
     */
    @Override
    public ModelLoader build(FishPoolModel factory) {
        return new AssetLoader((AssetManager) payload, this);
    }

    @Override
    public boolean isItalic(Object item) {
        return ((FontInfo) item).italic;
    }

    @Override
    public ContentInfo r() {
        return (ContentInfo) payload;
    }

    /**
     * Kind 11 wraps the ContentInfo text, kind 8 delegates to the payload, and any other kind
     * falls back to Object's identity form.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 11:
                return "ContentInfoCompat{" + ((ContentInfo) payload) + "}";
            case 8:
                return ((androidx.camera.core.h_2) payload).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Only kind 8 hashes by payload, which keeps it consistent with equals; other kinds use
     * identity.
     */
    @Override
    public int hashCode() {
        switch (kind) {
            case 8:
                return ((androidx.camera.core.h_2) payload).hashCode();
            default:
                return super.hashCode();
        }
    }

    /**
     * For kind 8 two holders are equal when their payloads are equal; other kinds compare by
     * identity.
     */
    @Override
    public boolean equals(Object o) {
        switch (kind) {
            case 8:
                return o instanceof CompositeHolder
                        && ((androidx.camera.core.h_2) payload).equals(((CompositeHolder) o).payload);
            default:
                return super.equals(o);
        }
    }

    @Override
    public void load(z_2 credentialUtils) {
        // The pool has no core threads and at most one worker that dies after 15 idle seconds, and
        // the unbounded deque queues extra tasks instead of adding threads.
        final NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        final ThreadPoolExecutor diskExecutor = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(), threadFactory);
        diskExecutor.allowCoreThreadTimeOut(true);
        // The executor itself is handed to the task together with this holder and the argument,
        // under tag 11.
        diskExecutor.execute(new androidx.camera.camera2.internal.g_2(this, 11,
                credentialUtils, diskExecutor));
    }

    @Override
    public Z_2 g() {
        return ((Z_2) payload);
    }

	/**
	 * Kind 22 logs the failure and reports it to the payload CheckoutCallback as an internal SDK
	 * error; any other kind forwards both strings unchanged to the payload ResultCallback.
	 */
	@Override
	public void onFailed(String errorCode, String errorMessage) {
		switch (kind) {
			case 22:
				logging.Logger2.error("AMSCheckout_", "initialize#onInitializeFailed:errorCode=" + errorCode + ",errorMessage=" + errorMessage);
				NavConstants.reportError((CheckoutCallback) payload, "SDK_INTERNAL_ERROR", errorCode + ", " + errorMessage, null);
				break;
			default:
				final ResultCallback callback1 = (ResultCallback) payload;
				callback1.onFailed(errorCode, errorMessage);
		}
	}

	/**
	 * Forwards regardless of kind, so the payload must be a ResultCallback.
	 */
	@Override
	public void onResult(String errorCode, String errorMessage) {
		final ResultCallback callback1 = (ResultCallback) payload;
		callback1.onResult(errorCode, errorMessage);
	}


    /**
     * Result codes are mapped to their names; code 9 and any other unlisted code log an empty
     * message.
     */
    @Override
    public void j(int resultCode, Object obj) {
        String result = "";
        switch (resultCode) {
            case 1:
                result = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                result = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                result = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                result = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                result = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                result = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                result = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                result = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                result = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                result = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6, 7 and 8 are logged as errors with obj cast to Throwable, so for them obj must
        // be a Throwable or null; code 2, for example, is only a debug log of
        // "RESULT_ALREADY_INSTALLED".
        if(resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", result, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", result);
        }
        ((ProfileInstallReceiver) payload).setResultCode(resultCode);
    }

	@Override
	public void h() {
		Log.d("ProfileInstaller","DIAGNOSTIC_PROFILE_IS_COMPRESSED");
	}

	@Override
	public void cleanup() {
		s_2 stream = (s_2) payload;
		stream.m();
	}

    /**
     * The token is dropped; only the environment info callback produces a response.
     */
    @Override
    public void respApdidToken(String apdid) {

    }

    @Override
    public void respEnvInfoWithSecurityCode(String envInfo) {
        // The env info goes back to the script as a JSON response, and the returned success flag
        // is only logged.
        boolean success = ((JSPluginContext) payload).sendJSONResponse(envInfo);
        logging.Logger2.info("EnvInfoJSPlugin", "getEnvInfo callback: " + envInfo + " succ : " + success);
    }

	/**
	 * Calls reset() on the payload that the InputStream constructor marked, then returns that same
	 * object.
	 */
	@Override
	public Object rewindAndGet() {
		s_2 stream = (s_2) payload;
		stream.reset();
		return (s_2) payload;
	}

	/**
	 * A null payload makes this and onRequestStatistic do nothing instead of throwing.
	 */
	@Override
	public void onFlowStat(FlowStat flowStat) {
		final FlowStatCallback callback = (FlowStatCallback) payload;
		if (callback != null) {
			callback.onFlowStat(flowStat);
		}
	}

	@Override
	public void onRequestStatistic(RequestStatistic requestStatistic) {
		final FlowStatCallback callback = (FlowStatCallback) payload;
		if (callback != null) {
			callback.onRequestStatistic(requestStatistic);
		}
	}

    /**
     * Kind 5 stores the session quirk, kind 6 the torch quirk read by isTorchFlashRequired, and
     * any other kind the FPS quirk's a field, or null when the config yields no FPS quirk.
     */
    public CompositeHolder(i0_2 config, int i) {
        this.kind = i;
        Object quirkValue = null;
        switch (i) {
            case 5:
                quirkValue = (CaptureSessionOnClosedNotCalledQuirk) config.c(CaptureSessionOnClosedNotCalledQuirk.class);
                break;
            case 6:
                quirkValue = (TorchFlashRequiredFor3aUpdateQuirk) config.c(TorchFlashRequiredFor3aUpdateQuirk.class);
                break;
            default:
                AeFpsRangeLegacyQuirk fpsQuirk = (AeFpsRangeLegacyQuirk) config.c(AeFpsRangeLegacyQuirk.class);
                if (fpsQuirk == null) {
                    quirkValue = null;
                } else {
                    quirkValue = fpsQuirk.a;
                }
                break;
        }
        this.payload = quirkValue;
    }

    public CompositeHolder(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    public CompositeHolder(InputStream stream, com.bumptech.glide.load.engine.bitmap_recycle.h_2 arrayPool) {
        // Kind 26 is the stream holder used by cleanup and rewindAndGet.
        this.kind = 26;
        this.payload = new s_2(stream, arrayPool);
        // Allow rewinding within the first 5 MB of the stream.
        ((s_2) this.payload).mark(5242880);
    }

    public CompositeHolder(boolean value) {
        this.kind = 14;
        this.payload = new AtomicBoolean(value);
    }

    public CompositeHolder(e_2 entity, RequestConfig config) {
        this.kind = 20;
        // settings is copied onto config before the task is built, so the task is created from the
        // updated config.
        config.settings = entity.i;
        this.payload = new RequestTask(entity, config);
    }

    public CompositeHolder(View view) {
        this.kind = 12;
        // From API 30 the view is kept in an H_2 through its p field; older versions wrap the view
        // in G_2.
        if (Build.VERSION.SDK_INT >= 30) {
            H_2 controller = new H_2(view);
            controller.p = view;
            this.payload = controller;
        } else {
            this.payload = new G_2(view);
        }
    }

    public CompositeHolder(int rotation, Rect rect, Size size) {
        // Argument order differs from the h_2 constructor, which takes size, rect and rotation.
        this.kind = 8;
        this.payload = new androidx.camera.core.h_2(size, rect, rotation);
    }

    public CompositeHolder(WindowInsetsController insetsController) {
        this.kind = 12;
        // Same kind 12 as the View constructor, but with no view; the platform controller goes in
        // q instead.
        H_2 controller = new H_2(null);
        controller.q = insetsController;
        this.payload = controller;
    }

    public CompositeHolder(Context context) {
        this.kind = 15;
        // Keeps the application context instead of the context passed in.
        this.payload = context.getApplicationContext();
    }

    public CompositeHolder(ContentInfo info) {
        this.kind = 11;
        Objects.requireNonNull(info);
        this.payload = info;
    }

    public CompositeHolder(Z_2 config) {
        this.kind = 7;
        this.payload = config;
        // Defaults are applied to the supplied config in place.
        applyAnalysisDefaults();
    }

    /**
     * Checks the configured target class and fills in the capture type, target class and a default target name.
     */
    private void applyAnalysisDefaults() {
        Z_2 config = (Z_2) this.payload;
        Object targetName = null;
        Object targetClass = null;
        try {
            // If the read throws IllegalArgumentException it is swallowed and the class counts as
            // unset.
            targetClass = config.e(TargetOptions.TARGET_CLASS);
        } catch (IllegalArgumentException e) {
        }
        Class<?> configuredClass = (Class<?>) targetClass;
        // Any configured class other than H_2 is rejected; the message uses this holder's identity
        // toString.
        if (configuredClass != null && !configuredClass.equals(androidx.camera.core.H_2.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + configuredClass);
        }
        // Capture type and target class are always written, overwriting earlier values.
        UseCaseConfigFactory$CaptureType type = UseCaseConfigFactory$CaptureType.IMAGE_ANALYSIS;
        ((Z_2) this.payload).m(C0_2.L2, type);
        ((Z_2) this.payload).m(TargetOptions.TARGET_CLASS, androidx.camera.core.H_2.class);
        try {
            targetName = ((Z_2) this.payload).e(TargetOptions.TARGET_NAME);
        } catch (IllegalArgumentException e) {
        }
        // A name is only generated when none is set, in the form "androidx.camera.core.H_2-"
        // followed by a random UUID.
        if (targetName == null) {
            String name = androidx.camera.core.H_2.class.getCanonicalName() + "-" + UUID.randomUUID();
            ((Z_2) this.payload).m(TargetOptions.TARGET_NAME, name);
        }
    }

}
