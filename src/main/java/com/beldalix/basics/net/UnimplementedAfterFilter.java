/*
 * An MTOP after-filter whose methods never return normally, since throwing null raises a
 * NullPointerException on each call.
 */
package com.beldalix.basics.net;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;

public final class UnimplementedAfterFilter implements IAfterFilter {

    public final String doAfter(MtopContext mtopContext) {
        throw null;
    }

    public final String getName() {
        throw null;
    }
}
