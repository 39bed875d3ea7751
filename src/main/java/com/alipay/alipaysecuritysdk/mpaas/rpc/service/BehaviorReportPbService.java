/*
 * Declares an RPC interface whose single upload method sends a behavior report request and returns
 * its result, bound to the operation type in the annotation.
 */
package com.alipay.alipaysecuritysdk.mpaas.rpc.service;

import rpc.OperationType;

import com.alipay.alipaysecuritysdk.mpaas.rpc.model.BehaviorPbRequestPB;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.BehaviorPbResultPB;

public interface BehaviorReportPbService {
  @OperationType("alipay.security.edge.behavior.report.pb")
  BehaviorPbResultPB upload(BehaviorPbRequestPB request);
}
