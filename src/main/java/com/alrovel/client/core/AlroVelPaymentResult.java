package com.alrovel.client.core;

/**
 * 支付结果DTO
 */
public class AlroVelPaymentResult {
}
