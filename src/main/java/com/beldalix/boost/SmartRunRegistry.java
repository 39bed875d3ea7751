/*
 * Keeps one SmartRunAble instance for each of six init classes, keyed by the KClass of that
 * instance's own class.
 */
package com.beldalix.boost;

import com.beldalix.boost.compatibility.IGFCompatTest;
import com.beldalix.boost.msg.GlobalMsgInit;
import com.beldalix.boost.msg.MsgInit;
import com.beldalix.boost.multimedia.MediaInit;
import com.beldalix.boost.payment.PaymentInit;
import com.beldalix.boost.web.WebEnvInit;
import com.beldalix.core.ibasics.SmartRunAble;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public abstract class SmartRunRegistry {

   /**
    * Built per instance, so each registry creates its own six objects. The map keeps the listed
    * order when iterated.
    */
   private final Map<KClass, SmartRunAble> runs = MapsKt.mapOf(
      TuplesKt.to(Reflection.getOrCreateKotlinClass(PaymentInit.class), new PaymentInit()),
      TuplesKt.to(Reflection.getOrCreateKotlinClass(WebEnvInit.class), new WebEnvInit()),
      TuplesKt.to(Reflection.getOrCreateKotlinClass(GlobalMsgInit.class), new GlobalMsgInit()),
      TuplesKt.to(Reflection.getOrCreateKotlinClass(MsgInit.class), new MsgInit()),
      TuplesKt.to(Reflection.getOrCreateKotlinClass(MediaInit.class), new MediaInit()),
      TuplesKt.to(Reflection.getOrCreateKotlinClass(IGFCompatTest.class), new IGFCompatTest())
   );

   /**
    * Returns the same map on every call.
    */
   public final Map<KClass, SmartRunAble> getRuns() {
      return this.runs;
   }
}
