/*
 * Handles pushed beta-experiment text by parsing it into ExperimentResponseData and skipping it
 * when its sign is empty or equals the last accepted sign. Otherwise it keeps only the groups
 * whose beta device list names this device's utdid, user nick or user id, and hands that list to
 * the decision service. onEvent drives the flow, getCurrentDeviceBetaGroups filters the groups,
 * and isBetaDevice tests each group. The only state is the last accepted signature, held in memory
 * by this listener instance.
 */
package com.alibaba.ut.abtest.event.internal;

import android.text.TextUtils;

import com.alibaba.ut.abtest.event.Event;
import com.alibaba.ut.abtest.event.EventListener;
import com.alibaba.ut.abtest.event.EventTextData;
import com.alibaba.ut.abtest.internal.ABContext;
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentBetaDevice;
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentGroupPO;
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentResponseData;
import com.alibaba.ut.abtest.internal.util.Analytics;
import com.alibaba.ut.abtest.internal.util.JsonUtil;
import com.alibaba.ut.abtest.internal.util.LogUtils;
import com.alibaba.ut.abtest.internal.util.SystemInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Beta实验数据变更的事件监听器V4版本
 * <p>
 * 接受事件时，如有必要更新 Beta 实验分组
 *
 */
public class BetaExperimentDataV4EventListener implements EventListener<EventTextData> {

    private static final String TAG = "BetaExperimentDataV4EventListener";

    /**
     * Starts null, so the first payload with a non-empty sign always passes. It is set before
     * filtering and saving, so the same payload is ignored later even if those steps throw.
     */
    private volatile String betaExperimentSignature = null;

    /**
     * 获取当前设备的Beta实验组
     */
    private List<ExperimentGroupPO> getCurrentDeviceBetaGroups(ExperimentResponseData data) {
        if (data.groups == null || data.groups.isEmpty()) {
            // Returns null rather than an empty list. onEvent counts null as size 0 and still
            // passes it on to saveBetaExperiments.
            return null;
        }

        List<ExperimentGroupPO> currentDeviceBetaExperiments = new ArrayList<ExperimentGroupPO>();
        for (ExperimentGroupPO groupPO : data.groups) {

            List<ExperimentBetaDevice> betaDevices = groupPO.betaDevices;
            if (betaDevices == null) {
                continue;
            }

            if (isBetaDevice(betaDevices)) {
                currentDeviceBetaExperiments.add(groupPO);
            }
        }

        return currentDeviceBetaExperiments;
    }

    /**
     * 判断当前是否为Beta实验的设备
     *
     * @param betaDevices Beta实验的设备描述
     */
    private boolean isBetaDevice(List<ExperimentBetaDevice> betaDevices) {
        // Any one of the three ids matching is enough, so their order does not matter. Ids are
        // read once per call, which is once per group.
        final String[] currentDeviceIds = new String[] {
            SystemInformation.getInstance().getUtdid(),
            ABContext.getInstance().getUserNick(),
            ABContext.getInstance().getUserId()
        };

        for (ExperimentBetaDevice betaDevice : betaDevices) {
            Set<String> deviceValues = betaDevice.data;
            if (deviceValues == null || deviceValues.isEmpty()) {
                continue;
            }

            // Only entries of type 1 are compared. A group whose devices all have another type
            // never matches, even when an id appears in their data.
            if (betaDevice.type == 1) {
                for (String deviceId : currentDeviceIds) {
                    // Skips empty ids so they can never match a blank entry in the device set.
                    if (TextUtils.isEmpty(deviceId)) {
                        continue;
                    }

                    if (deviceValues.contains(deviceId)) {
                        return true;
                    }

                }
            }

        }

        return false;
    }

    @Override
    public void onEvent(Event<EventTextData> event) throws Exception {
        LogUtils.logD(TAG, "onEvent");

        EventTextData eventData = event.getEventValue();
        if (eventData == null || TextUtils.isEmpty(eventData.getText())) {
            LogUtils.logW(TAG, "【Beta实验数据】内容为空，停止处理！");
            return;
        }

        ExperimentResponseData updatedData = JsonUtil.fromJson(eventData.getText(), ExperimentResponseData.class);

        if (updatedData == null || TextUtils.isEmpty(updatedData.sign)) {
            LogUtils.logDAndReport(TAG, "【Beta实验数据】数据解析错误。内容：" + eventData.getText());
            Analytics.commitFail("ServiceAlarm", "exp_beta_json_illegal", "0", "", false);
            return;
        }

        // A repeated sign stops here, before the reach counter and the save run.
        if (TextUtils.equals(updatedData.sign, betaExperimentSignature)) {
            LogUtils.logDAndReport(TAG, "【Beta实验数据】未发现新数据。本地数据签名：" + updatedData.sign);
            return;
        } else {
            betaExperimentSignature = updatedData.sign;
        }

        Analytics.commitCounter("ExperimentDataReachType",  "push_" + eventData.getMonitorPoint());

        // The filtered list may be empty (no group names this device) or null (no groups at all).
        // Both give a size of 0.
        List<ExperimentGroupPO> currentDeviceBetaGroups = getCurrentDeviceBetaGroups(updatedData);
        int updatedDataSize = 0;
        if (currentDeviceBetaGroups != null) {
            updatedDataSize = currentDeviceBetaGroups.size();
        }
        int oldExperimentSize = ABContext.getInstance().getDecisionService().getBetaExperimentSize();

        // Called even when the list is null or empty, so a payload that no longer lists this
        // device is still saved.
        ABContext.getInstance().getDecisionService().saveBetaExperiments(currentDeviceBetaGroups);

        // Logs whenever groups were found or the count changed. For example, old 2 and new 0 logs,
        // while old 0 and new 0 does not.
        if (updatedDataSize > 0 || updatedDataSize != oldExperimentSize) {
            LogUtils.logDAndReport(TAG, "【Beta实验数据】数据发生变化，" + updatedDataSize + "个Beta实验分组，数据签名：" + updatedData.sign);
        }
    }
}
