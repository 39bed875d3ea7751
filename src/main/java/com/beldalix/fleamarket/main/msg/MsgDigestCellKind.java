/*
 * Pairs a test on a timestamp with a formatter that turns it into a label; kinds holds four shared
 * instances, running from time of day to full date.
 */
package com.beldalix.fleamarket.main.msg;

import android.content.Context;

import java.util.List;

import kotlin.collections.CollectionsKt;

// Time label formatters, checked in list order.
public abstract class MsgDigestCellKind {

    /**
     * listOf gives a read-only list, so the order of these four is fixed once the class loads.
     */
    public static final List<MsgDigestCellKind> kinds = CollectionsKt.listOf(new MsgDigestCellKind[]{
            TimeOfDayLabelFormatter.INSTANCE,
            YesterdayLabelFormatter.INSTANCE,
            MonthDayLabelFormatter.INSTANCE,
            FullDateLabelFormatter.INSTANCE
    });

    public abstract boolean matches(long timestamp);

    public abstract String format(Context ctx, long timestamp);
}
