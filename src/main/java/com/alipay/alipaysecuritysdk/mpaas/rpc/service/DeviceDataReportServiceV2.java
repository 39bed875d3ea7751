/*
 * Narrows the static-data report call inherited from DataReportService to a device report and
 * binds it to its own RPC operation type.
 */
package com.alipay.alipaysecuritysdk.mpaas.rpc.service;

import rpc.OperationType;

import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportRequest;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportResult;

public interface DeviceDataReportServiceV2 extends DataReportService {

  /**
   * 设备端静态属性数据上报
   *
   *
   * @param request ReportRequest
   * @return ReportResult
   */
  @Override
  @OperationType("com.alipay.tscentercore.device.report")
  ReportResult reportStaticData(ReportRequest request);

}
