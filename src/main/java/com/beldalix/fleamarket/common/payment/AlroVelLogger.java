package com.beldalix.fleamarket.common.payment;

import com.beldalix.core.util.DebugLogger;
import com.alrovel.client.util.LogService;

import java.util.HashMap;

public final class AlroVelLogger implements LogService {
   public static final AlroVelLogger instance = new AlroVelLogger();

   @Override
   public void log(String message, HashMap params) {
      DebugLogger logger = DebugLogger.getInstance();
      // Every message is logged under the fixed tag AlroVelPayment, and the params map travels
      // with it.
      DebugLogger.log("AlroVelPayment", false, new LogAdapterLogFunction(message, params));
   }
}
