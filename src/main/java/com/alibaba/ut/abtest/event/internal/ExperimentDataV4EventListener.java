/*
 * Handles a pushed experiment-data config by parsing it as PushConfigData and ignoring it when its
 * version equals the decision service's current version. Otherwise it asks DownloadManager to
 * fetch the experiment file, passing the file, its MD5 and the version. The download starts at
 * once when no delay is configured or the local version is 0. Otherwise it is scheduled on the
 * background executor after a random delay under task key 1002. If any step of that scheduling
 * throws, the download starts at once instead.
 */
package com.alibaba.ut.abtest.event.internal;

import android.text.TextUtils;

import com.alibaba.evo.internal.downloader.DownloadManager;
import com.alibaba.evo.internal.push.PushConfigData;
import com.alibaba.ut.abtest.event.Event;
import com.alibaba.ut.abtest.event.EventListener;
import com.alibaba.ut.abtest.event.EventTextData;
import com.alibaba.ut.abtest.internal.ABContext;
import com.alibaba.ut.abtest.internal.util.Analytics;
import com.alibaba.ut.abtest.internal.util.JsonUtil;
import com.alibaba.ut.abtest.internal.util.LogUtils;
import com.alibaba.ut.abtest.internal.util.TaskExecutor;
import com.alibaba.ut.abtest.internal.util.Utils;

/**
 * 实验数据版本变更的事件监听器V4版本
 *
 */
public class ExperimentDataV4EventListener implements EventListener<EventTextData> {

    private static final String TAG = "ExperimentDataV4EventListener";

    /**
     * 下载实验数据文件
     *
     * @param configData 实验数据文件配置
     */
    private void downloadExperimentFile(PushConfigData configData) {
        long taskId = DownloadManager.getInstance().downloadExperimentFileV4(
                configData.expFile, configData.expFileMd5, configData.expVersion);
        // A task id of 0 or below counts as failure, which is only logged and reported. Nothing
        // retries it.
        if (taskId <= 0) {
            LogUtils.logWAndReport(TAG, "【实验数据】数据文件下载任务添加失败，任务ID：" + taskId);
        }
    }

    @Override
    public void onEvent(Event<EventTextData> event) throws Exception {
        LogUtils.logD(TAG, "onEvent");

        EventTextData eventData = event.getEventValue();
        if (eventData == null || TextUtils.isEmpty(eventData.getText())) {
            LogUtils.logW(TAG, "【实验数据】内容为空，停止处理！");
            return;
        }

        final PushConfigData configData = JsonUtil.fromJson(eventData.getText(), PushConfigData.class);
        if (configData == null) {
            LogUtils.logEAndReport(TAG, "【实验数据】数据文件配置解析错误，配置内容：" + eventData.getText());
            Analytics.commitFail("ServiceAlarm", "exp_json_illegal", "0", "", false);
            return;
        }

        // Only equality is checked, so a pushed version lower than the local one also leads to a
        // download.
        if (configData.expVersion == ABContext.getInstance().getDecisionService().getExperimentDataVersion()) {
            LogUtils.logDAndReport(TAG, "【实验数据】数据文件未发现新版本" + ", 本地版本=" + ABContext.getInstance().getDecisionService().getExperimentDataVersion());
            return;
        }

        LogUtils.logDAndReport(TAG, "【实验数据】数据文件发现新版本。最新版本=" + configData.expVersion + ", 本地版本=" + ABContext.getInstance().getDecisionService().getExperimentDataVersion());
        Analytics.commitCounter("ExperimentDataReachOrange", String.valueOf(configData.expVersion));
        Analytics.commitCounter("ExperimentDataReachType",  "push_" + eventData.getMonitorPoint());

        // 延迟下载控制
        try {
            long delayMillis = ABContext.getInstance().getConfigService().getDownloadExperimentDataDelayTime();
            // A local version of 0 bypasses the delay, so the download starts at once whatever
            // delay is configured.
            if (0 == delayMillis || 0 == ABContext.getInstance().getDecisionService().getExperimentDataVersion()) {
                downloadExperimentFile(configData);
            } else {
                // Uses the same key 1002 as the scheduling below. While a delayed task waits, this
                // push is dropped, and the waiting task downloads the config it captured, not this
                // newer one.
                if (TaskExecutor.hasBackgroundCallbacks(1002)) {
                    LogUtils.logDAndReport(TAG, "【实验数据】数据文件下载任务已等待执行，取消本次下载。");
                } else {
                    // The configured delay is cast to int and used as the bound for the random
                    // delay. Each scheduled push therefore waits a different time.
                    int randomDelayMillis = Utils.nextRandomInt((int) delayMillis);

                    LogUtils.logDAndReport(TAG, "【实验数据】数据文件下载任务" + randomDelayMillis + "毫秒后开始执行。");

                    TaskExecutor.executeBackgroundDelayed(1002, new Runnable() {
                        @Override
                        public void run() {
                            downloadExperimentFile(configData);
                        }
                    }, randomDelayMillis);
                }
            }
        } catch (Throwable t) {
            // Any throwable from reading the delay or scheduling falls back to downloading at
            // once, so a new version is not skipped.
            downloadExperimentFile(configData);
        }
    }

}
